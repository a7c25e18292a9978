// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.utils

/** Debug log settings: log requests and responses, split long messages, JSON indent (accepted, unused). */
object LogUtil {
    @JvmField var isDebug: Boolean = false
    @JvmField var isSegmentPrint: Boolean = false
    @JvmField var indentSpaces: Int = -1

    internal fun log(message: String) {
        if (!isDebug) return
        val parts = if (isSegmentPrint) message.chunked(3000) else listOf(message)
        parts.forEach { part ->
            runCatching { android.util.Log.d("RxHttp", part) }.onFailure { println("RxHttp: $part") }
        }
    }
}
