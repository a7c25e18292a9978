// Small working replacement of the RxHttp library (not served) for this project.
package rxhttp.wrapper.coroutines

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.entity.Progress
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.utils.LogUtil

/** A request not yet sent: each await() sends it anew and returns the parsed result. */
interface Await<T> {
    suspend fun await(): T
}

internal class CallAwait<T>(private val http: BaseRxHttp, private val parser: Parser<T>) : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        http.newCall().awaitResponse().use { parser.onParse(it) }
    }
}

/** A download not yet started; onProgress gives the flow that runs it. */
class CallFlow<T> internal constructor(
    private val block: suspend FlowCollector<T>.(suspend (Progress) -> Unit) -> Unit,
) {
    fun onProgress(progress: suspend (Progress) -> Unit): Flow<T> =
        flow { block(progress) }.flowOn(Dispatchers.IO)
}

/** Sends the call; cancelling the coroutine cancels the call. The response is left open. */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun Call.awaitResponse(): Response {
    LogUtil.log("--> ${request().method} ${request().url}")
    return suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { cancel() }
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)
            override fun onResponse(call: Call, response: Response) = cont.resume(response) { response.close() }
        })
    }
}

internal suspend fun FlowCollector<Uri>.download(
    http: BaseRxHttp, context: Context, uri: Uri, append: Boolean, progress: suspend (Progress) -> Unit,
) {
    val offset = if (append) uri.length(context) else 0L
    val request = http.buildRequest().let {
        if (offset > 0) it.newBuilder().header("Range", "bytes=$offset-").build() else it
    }
    http.newCall(request).awaitResponse().use { response ->
        if (response.code == 416 && offset > 0) { // already complete
            progress(Progress(100, offset, offset))
            emit(uri)
            return
        }
        if (!response.isSuccessful) throw HttpStatusCodeException(response, response.body?.string())
        val body = response.body ?: throw IOException("empty body")
        val partial = response.code == 206
        var done = if (partial) offset else 0L
        val total = body.contentLength().let { if (it < 0) -1L else done + it }
        var shownPercent = Int.MIN_VALUE
        var shownAt = 0L
        uri.openOutput(context, partial).use { out ->
            body.byteStream().use { input ->
                val buffer = ByteArray(16 * 1024)
                while (true) {
                    currentCoroutineContext().ensureActive()
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    val percent = if (total > 0) (done * 100 / total).toInt() else -1
                    val now = System.currentTimeMillis()
                    if (if (total > 0) percent != shownPercent else now - shownAt >= 100) {
                        shownPercent = percent
                        shownAt = now
                        progress(Progress(percent, done, total))
                    }
                }
            }
        }
        if (total <= 0) progress(Progress(if (total == 0L) 100 else -1, done, total))
        emit(uri)
    }
}

private fun Uri.length(context: Context): Long = runCatching {
    if (scheme == ContentResolver.SCHEME_FILE) File(path!!).length()
    else context.contentResolver.openFileDescriptor(this, "r")?.use { it.statSize } ?: 0L
}.getOrDefault(0L).coerceAtLeast(0L)

private fun Uri.openOutput(context: Context, append: Boolean): OutputStream =
    if (scheme == ContentResolver.SCHEME_FILE) FileOutputStream(File(path!!), append)
    else context.contentResolver.openOutputStream(this, if (append) "wa" else "wt")
        ?: throw IOException("cannot open $this")
