// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.exception

import java.io.IOException
import okhttp3.Response

/** A non-2xx HTTP status; [result] is the response body text. */
class HttpStatusCodeException(response: Response, val result: String?) :
    IOException("${response.code} ${response.request.method} ${response.request.url}") {
    val statusCode: Int = response.code
    val requestUrl: String = response.request.url.toString()
}

/** The body could not be turned into the wanted value. */
class ParseException(val errorCode: String, message: String?, response: Response?) : IOException(message) {
    val statusCode: Int? = response?.code
    val requestUrl: String? = response?.request?.url?.toString()
}
