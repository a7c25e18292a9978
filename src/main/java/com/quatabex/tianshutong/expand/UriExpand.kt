/*
 * Helpers that create, look up, open, size, name and delete files addressed by Uri, across app
 * cache, app-private, public and MediaStore storage. Each Uri operation branches on the scheme:
 * content URIs go through the ContentResolver, file URIs through java.io.File, and web URIs are
 * supported only for reading and naming. Creation helpers build directories with
 * mkdirsIfNotExists, and any failure there turns the whole result into null. Size and MIME lookups
 * report unknown values as -1 or null instead of throwing.
 */
package com.quatabex.tianshutong.expand

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 创建缓存文件
 * @param path String 相对路径
 * @param name String 文件名称
 * @return Uri?
 */
fun Context.createCacheFile(path: String, name: String): Uri? {
    // Uses the external cache only when storage is mounted and externalCacheDir is non-null,
    // otherwise internal cacheDir; path is resolved relative to that root.
    return ((if (isExternalStorageAvailable()) externalCacheDir else null)
        ?: cacheDir).resolve(path)
        .mkdirsIfNotExists()
        ?.let {
            val file = File(it, name)
            // An existing file is reused as is, so its old content stays.
            if (!file.exists()) {
                file.createNewFile()
            }
            Uri.fromFile(file)
        }
}

/**
 * 创建文件
 * @receiver Context 内容解析
 * @param path String 相对路径
 * @param name String 文件名称
 * @return Uri? 文件URI
 */
fun Context.createFile(path: String, name: String): Uri? {
    // Three outcomes: on Q and later a MediaStore entry, before Q a public directory file, and
    // without mounted storage a file under filesDir.
    return if (isExternalStorageAvailable()) {
        // Trims and re-adds the slash so "Download/app" and "Download/app/" both match the stored
        // "Download/app/".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //先判断是否已经存在文件
            contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf("_id"),
                "_display_name = ? AND relative_path = ?",
                arrayOf(name, path.trimEnd('/') + "/"),
                null
            )?.use { c ->
                if (c.moveToFirst()) {
                    // The lookup matches display name and folder (MediaStore keeps relative paths
                    // with a trailing slash).
                    val id = c.getLong(c.getColumnIndexOrThrow("_id"))
                    // Returns a Files-collection URI for the row found, so the same name in the
                    // same folder gives back the existing entry and never a second insert.
                    Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), "$id")
                } else {
                    null
                }
            }?.let { return it }
            //如果没有文件则创建文件
            ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, name)
                // The type is guessed from the name's extension and may be null.
                put(MediaStore.Downloads.MIME_TYPE, getMimeType(name))
                put(MediaStore.Downloads.RELATIVE_PATH, path)
            }.run {
                // Insert can return null, which becomes this function's result.
                return contentResolver.insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    this
                )
            }
        } else {
            @Suppress("DEPRECATION")
            (Environment.getExternalStoragePublicDirectory(path))
                .mkdirsIfNotExists()
                ?.let {
                    val file = File(it, name)
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    Uri.fromFile(file)
                }
        }
    } else {
        // Falls back to app-private storage, where path is relative to filesDir.
        return File(filesDir, path)
            .mkdirsIfNotExists()
            ?.let {
                val file = File(it, name)
                if (!file.exists()) {
                    file.createNewFile()
                }
                Uri.fromFile(file)
            }
    }
}

fun Uri.delete(context: Context): Boolean {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            // True only when the resolver reports at least one removed row.
            context.contentResolver.delete(this, null, null) > 0
        }

        ContentResolver.SCHEME_FILE -> {
            (path?.let(::File))?.delete() ?: false
        }

        else -> {
            false
        }
    }
}

fun Uri.exists(context: Context): Boolean {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            // A null cursor also counts as missing.
            context.contentResolver.query(this, null, null, null, null)?.use { c ->
                c.count > 0    // result can also be empty.
            } ?: false
        }

        ContentResolver.SCHEME_FILE -> {
            path?.let(::File)?.exists() ?: false
        }

        else -> {
            false
        }
    }
}

fun getMimeType(fileName: String): String? {
    // A name with no dot gives an empty extension; "report.PDF" looks up "pdf".
    val ext = fileName.substringAfterLast('.', "")
    return MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(ext.lowercase())
}

fun Uri.inputStream(context: Context): InputStream {
    return when (scheme) {
        ContentResolver.SCHEME_FILE -> FileInputStream(path)
        // The cast makes a null stream from the resolver fail here and never return null.
        ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(this) as InputStream
        "http", "https" -> {
            (URL(toString()).openConnection() as HttpURLConnection).run {
                // The caller owns the returned stream and must close it.
                connect()
                inputStream
            }
        }

        else -> throw UnsupportedOperationException("Unsupported URI scheme: $scheme")
    }
}

fun isExternalStorageAvailable(): Boolean {
    // Any state other than MEDIA_MOUNTED, including read-only, counts as unavailable.
    return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

fun Uri.mimeType(context: Context): String? {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> context.contentResolver.getType(this)
        ContentResolver.SCHEME_FILE -> {
            // A null path returns null at once, skipping the map lookup.
            MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    path?.let { MimeTypeMap.getFileExtensionFromUrl(it) }
                        ?.lowercase() ?: return null
                )
        }

        else -> null
    }
}

/**
 * 确认创建的目录 如果目录不存在则创建
 * @receiver File
 * @return File？
 */
fun File.mkdirsIfNotExists(): File? {
    // An existing path is returned without checking that it is a directory.
    return if (!exists()) {
        // A failed mkdirs gives null, which ends the callers' ?.let chains.
        if (mkdirs()) this else null
    } else {
        this
    }
}

fun Uri.name(context: Context): String? {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            // Reads DISPLAY_NAME from the first row; an empty cursor or null cursor gives null.
            context.contentResolver.query(this, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else null
            }
        }

        ContentResolver.SCHEME_FILE -> {
            lastPathSegment
        }

        "http", "https" -> {
            // For web URIs this is the full path with whitespace trimmed, not only the last
            // segment.
            path?.trim()
        }

        else -> null
    }
}

/**
 * Only content and file URIs are writable here; web URIs throw.
 */
fun Uri.outputStream(context: Context): OutputStream {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            context.contentResolver.openOutputStream(this) as OutputStream
        }

        ContentResolver.SCHEME_FILE -> {
            FileOutputStream(path)
        }

        else -> throw UnsupportedOperationException("Unsupported URI scheme: $scheme")
    }
}

/**
 * 查询缓存文件
 * @param path String 上级目录
 * @param name String 显示名称
 * @return Uri?
 */
fun Context.queryCacheFile(path: String, name: String): Uri? {
    // Creates the cache subdirectory as a side effect even when the file is absent, which then
    // yields null.
    return ((if (isExternalStorageAvailable()) externalCacheDir else null) ?: cacheDir)
        .resolve(path)
        .mkdirsIfNotExists()
        ?.let { File(it, name) }
        ?.takeIf(File::exists)?.let(Uri::fromFile)
}

fun Uri.size(context: Context): Long {
    return when (scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            context.contentResolver.query(this, null, null, null, null)?.use { c ->
                val sizeIndex: Int = c.getColumnIndex(OpenableColumns.SIZE)
                // -1 marks an unknown size: no row, or no SIZE column.
                if (c.moveToFirst() && sizeIndex != -1) {
                    c.getLong(sizeIndex)
                } else {
                    -1L
                }
            } ?: -1L
        }

        ContentResolver.SCHEME_FILE -> {
            // A missing file gives -1 instead of the 0 that length() would report.
            path?.let(::File)?.takeIf(File::exists)?.length() ?: -1L
        }

        else -> -1L
    }
}
