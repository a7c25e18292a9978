// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp

import cache.CacheConfig
import java.io.File
import okhttp3.OkHttpClient
import rxhttp.wrapper.converter.SerializationConverter

/** Global settings (MainViewModel.init): client, converter, cache directory and cache strategy. */
class RxHttpPlugins private constructor() {
    @JvmField var okClient: OkHttpClient = OkHttpClient()
    @JvmField var converter: SerializationConverter = SerializationConverter()
    /** Accepted; only CacheMode.ONLY_NETWORK exists, so nothing is read from or written to it. */
    @JvmField var cacheDir: File? = null
    @JvmField var cacheConfig: CacheConfig? = null

    companion object {
        @JvmField val instance = RxHttpPlugins()
    }
}
