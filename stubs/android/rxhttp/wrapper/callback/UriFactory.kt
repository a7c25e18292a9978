// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.callback

import android.content.Context
import android.net.Uri
import okhttp3.Response

/** Chooses where a download goes once its response headers are known. */
abstract class UriFactory(@JvmField val context: Context) {
    abstract fun insert(response: Response): Uri
}
