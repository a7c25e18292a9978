// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.utils

/** Debug log settings: a = log requests and responses, b = split long messages, c = JSON indent (accepted, unused). */
object g_2 {
    @JvmField var a: Boolean = false
    @JvmField var b: Boolean = false
    @JvmField var c: Int = -1

    internal fun log(message: String) {
        if (!a) return
        val parts = if (b) message.chunked(3000) else listOf(message)
        parts.forEach { part ->
            runCatching { android.util.Log.d("RxHttp", part) }.onFailure { println("RxHttp: $part") }
        }
    }
}
