/*
 * Decides where a downloaded response is saved. On Android 10 and later, insert creates a
 * MediaStore download entry named fileName under relativePath and returns its content Uri. On
 * older releases it returns a file Uri inside the app's external files directory. The stored MIME
 * type comes from the response body's content type and is null when the body or its type is
 * absent.
 */
package com.quatabex.tianshutong.network.factory

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File

import okhttp3.Response

import rxhttp.wrapper.callback.UriFactory

class Android10DownloadFactory @JvmOverloads constructor(
    context: Context,
    private val fileName: String,
    private val relativePath: String? = Environment.DIRECTORY_DOWNLOADS,
    private var queryUri: Uri? = null
) : UriFactory(context) {
    override fun insert(response: Response): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName)
            values.put(
                MediaStore.DownloadColumns.MIME_TYPE,
                response.body?.contentType()?.toString()
            )
            values.put(MediaStore.DownloadColumns.RELATIVE_PATH, relativePath)
            // A queryUri given by the caller replaces the default Downloads collection as the
            // place the row is inserted.
            val external = queryUri ?: MediaStore.Downloads.EXTERNAL_CONTENT_URI
            val resolver: ContentResolver = context.contentResolver
            // The resolver returns null when the row cannot be created, and this becomes an
            // exception, so callers never receive a null Uri.
            resolver.insert(external, values)
                ?: throw NullPointerException("Uri insert fail, Please change the file name")
        } else {
            // On this path relativePath is used as the getExternalFilesDir type argument, so the
            // file sits in that subfolder of app-specific storage and not in shared Downloads.
            Uri.fromFile(File(context.getExternalFilesDir(relativePath), fileName))
        }
    }
}
