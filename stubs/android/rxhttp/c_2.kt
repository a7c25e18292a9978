// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp

import cache.CacheConfig
import java.io.File
import okhttp3.OkHttpClient
import rxhttp.wrapper.converter.SerializationConverter

/** Global settings (MainViewModel.init): a = client, b = converter, d = cache directory, e = cache strategy. */
class c_2 private constructor() {
    @JvmField var a: OkHttpClient = OkHttpClient()
    @JvmField var b: SerializationConverter = SerializationConverter()
    /** Accepted; only CacheMode.ONLY_NETWORK exists, so nothing is read from or written to it. */
    @JvmField var d: File? = null
    @JvmField var e: CacheConfig? = null

    companion object {
        @JvmField val f = c_2()
    }
}
