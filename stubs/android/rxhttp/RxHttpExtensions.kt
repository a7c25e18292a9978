// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp

import android.content.Context
import android.net.Uri
import kotlin.reflect.typeOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.CallAwait
import rxhttp.wrapper.coroutines.CallFlow
import rxhttp.wrapper.coroutines.download
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.parse.BodyParser
import rxhttp.wrapper.parse.Parser

/** Parses the whole 2xx body as T with the converter in RxHttpPlugins.instance.converter. */
inline fun <reified T> BaseRxHttp.toAwait(): Await<T> = toAwait(BodyParser<T>(typeOf<T>()))

/** Parses the response with [parser] (e.g. BaseRxHttp.wrapResponseParser). */
fun <T> BaseRxHttp.toAwait(parser: Parser<T>): Await<T> = CallAwait(this, parser)

/** Fails with TimeoutCancellationException when one attempt takes longer than [timeMillis]. */
fun <T> Await<T>.timeout(timeMillis: Long): Await<T> = object : Await<T> {
    override suspend fun await(): T = withTimeout(timeMillis) { this@timeout.await() }
}

/** Retries up to [times] more times, [period] ms apart, while [test] returns true for the failure. */
fun <T> Await<T>.retry(
    times: Long = Long.MAX_VALUE,
    period: Long = 0,
    test: suspend (Throwable) -> Boolean = { true },
): Await<T> = object : Await<T> {
    override suspend fun await(): T {
        var left = times
        while (true) {
            try {
                return this@retry.await()
            } catch (e: Throwable) {
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                if (left <= 0 || !test(e)) throw e
                left--
                delay(period)
            }
        }
    }
}

/**
 * Downloads into [uri] (file:// or content://). With [append], bytes already there are kept and
 * only the rest is asked for with a Range header. The flow emits [uri] once when done.
 */
fun BaseRxHttp.toDownloadFlow(context: Context, uri: Uri, append: Boolean = false): CallFlow<Uri> =
    CallFlow { progress -> download(this@toDownloadFlow, context, uri, append, progress) }
