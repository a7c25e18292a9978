/*
 * Copies a stream in fixed-size chunks and reports the running byte count; neither stream is
 * flushed or closed.
 */
package com.quatabex.tianshutong.expand

import java.io.InputStream
import java.io.OutputStream

inline fun InputStream.copyTo(
    out: OutputStream,
    bufferSize: Int = DEFAULT_BUFFER_SIZE,
    downloadProgress: (Long) -> Unit
) {
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    var downloadLength = 0L
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        downloadLength += bytes
        bytes = read(buffer)
        // Runs after each chunk's write and the next read, so the last call carries the full
        // total; an empty stream never reports.
        downloadProgress(downloadLength)
    }
}
