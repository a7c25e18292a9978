/*
 * Serves MediaStore calls in tests. Each insert adds a ContentValues row to an in-memory map and
 * creates an empty file in the cache dir, and openFile opens that file, so written bytes land
 * there and _size is read from its length. query matches one row by the Uri's trailing id, or
 * otherwise by display name and optional relative path. update and delete change nothing and
 * report zero rows.
 */
package com.quatabex.tianshutong.service.dowload

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** The device's MediaStore for tests (Robolectric has none): rows in memory, contents in files. */
class MediaStoreProvider : ContentProvider() {
    /**
     * Ids count from 1 in insert order. Nothing is ever removed, so rows.size + 1 is always an
     * unused id.
     */
    val rows = mutableMapOf<Long, ContentValues>()

    fun file(id: Long) = File(context!!.cacheDir, "media-$id")

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The first insert gets id 1 and the second gets id 2.
        val id = rows.size + 1L
        rows[id] = ContentValues(values).apply {
            put("collection", uri.toString())
            getAsString("relative_path")?.let { put("relative_path", it.trimEnd('/') + "/") } // as MediaStore keeps it
        }
        // The file exists from the start, so a fresh row reports _size 0 and openFile can open it.
        file(id).createNewFile()
        return ContentUris.withAppendedId(uri, id)
    }

    /** One row by its Uri, or the rows whose display name (and relative path, when asked) match. */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(arrayOf("_id", "_display_name", "_size")).apply {
            val id = uri.lastPathSegment?.toLongOrNull()
            // zip pairs the args in order, the first with _display_name and the second with
            // relative_path. Extra args are ignored, and with no args every row matches. For
            // example, args ["a.apk", "Download/"] match only rows with both values.
            rows.filter { (rowId, row) ->
                if (id != null) rowId == id
                else listOf("_display_name", "relative_path").zip(args.orEmpty()).all { (column, value) -> row.getAsString(column) == value }
            }
                .forEach { (rowId, row) -> addRow(arrayOf(rowId, row.getAsString("_display_name"), file(rowId).length())) }
        }

    /**
     * Returns null for an unknown id or for a row stored without mime_type.
     */
    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString("mime_type")

    /**
     * parseMode turns mode strings such as "w" or "rw" into the matching open flags.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
}
