/*
 * Extensions on strings: copy to the clipboard, turn the text into a stable opaque color, draw it
 * centered on a bitmap or drawable, and check URLs or pull a file name or cache key from them. By
 * default the bitmap helpers use the toColor result as their background and exclude the text color
 * from it.
 */
package com.quatabex.tianshutong.expand

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.Dimension
import androidx.core.graphics.createBitmap
import com.quatabex.tianshutong.App
import resource.sp_px

/**
 * The Elvis to Unit keeps the return type Unit when no clipboard service is available.
 */
fun String.copyToClipboard(label: String = "tainshutong") = App.application
    .getSystemService(ClipboardManager::class.java)
    ?.setPrimaryClip(ClipData.newPlainText(label, this)) ?: Unit

fun String.toColor(excludeColor: Int? = null): Int {
    // The low 24 bits of hashCode become RGB with full alpha, so equal strings always give the
    // same color; e.g. hash 0x12345678 gives r=0x34, g=0x56, b=0x78 and the color 0xFF345678.
    val hash = hashCode()
    val r = (hash shr 16) and 0xFF
    val g = (hash shr 8) and 0xFF
    val b = hash and 0xFF
    val color = (0xFF shl 24) or
            (r shl 16) or
            (g shl 8) or
            b

    // On a clash each channel is inverted, e.g. white 0xFFFFFFFF becomes 0xFF000000, so the result
    // never equals excludeColor.
    if (
        excludeColor != null &&
        color == excludeColor
    ) return (0xFF shl 24) or
            ((0xFF - r) shl 16) or
            ((0xFF - g) shl 8) or
            (0xFF - b)
    else return color
}

fun String.createBitmap(
    @Dimension(unit = Dimension.SP) size: Int,
    textColor: Int = Color.WHITE,
    @Dimension(unit = Dimension.DP) width: Int,
    @Dimension(unit = Dimension.DP) height: Int,
    antiAlias: Boolean = true,
    bgColor: Int = toColor(textColor),
): Bitmap {
    val bitmap = createBitmap(width, height)
    val canvas = Canvas(bitmap)
    // 设置背景色
    canvas.drawColor(bgColor)
    // 创建画笔
    val paint = Paint()
    paint.color = textColor
    paint.textSize = size.sp_px().toFloat()
    paint.typeface = Typeface.DEFAULT_BOLD
    paint.textAlign = Paint.Align.CENTER // 设置文本居中对齐
    paint.isAntiAlias = antiAlias
    // 计算文本的基线位置，使其垂直居中
    val descent = paint.descent()
    // ascent is negative and descent positive, so this centers the glyph box; e.g. height 100,
    // ascent -30 and descent 8 give 50 - (-22)/2 = 61.
    val textY = height / 2f - (paint.ascent() + descent) / 2
    // 绘制文本
    canvas.drawText(this, (width) / 2f, textY, paint)
    return bitmap
}

fun String.createDrawable(
    @Dimension(unit = Dimension.SP) size: Int,
    textColor: Int = Color.WHITE,
    @Dimension(unit = Dimension.DP) width: Int,
    @Dimension(unit = Dimension.DP) height: Int,
    antiAlias: Boolean = true,
    bgColor: Int = toColor(textColor),
): Drawable {
    // Draws the same way as createBitmap; only the return wraps the bitmap in a drawable.
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // 设置背景色
    canvas.drawColor(bgColor)
    // 创建画笔
    val paint = Paint()
    paint.color = textColor
    paint.textSize = size.sp_px().toFloat()
    paint.typeface = Typeface.DEFAULT_BOLD
    paint.textAlign = Paint.Align.CENTER // 设置文本居中对齐
    paint.isAntiAlias = antiAlias
    // 计算文本的基线位置，使其垂直居中
    val descent = paint.descent()
    val textY = height / 2f - (paint.ascent() + descent) / 2
    // 绘制文本
    canvas.drawText(this, (width) / 2f, textY, paint)
    return BitmapDrawable(Resources.getSystem(), bitmap)
}

/**
 * Keeps the text after the last dot, lowercased; e.g. "Photo.JPG" gives "jpg", and a name with no
 * dot gives the whole string lowercased.
 */
fun String.getFileType() = substringAfterLast('.').lowercase()

val regexUrl = Regex(
    "^(https?://)[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+(/.*)?$"
)

fun String?.isUrl() = if (isNullOrEmpty()) false else regexUrl.matches(this)

fun String.urlToFileName(vararg names: String): String? = try {
    val uri = Uri.parse(this)
    // With no names, the file name is taken from the last path segment.
    if (names.isEmpty()) uri.path?.substringAfterLast('/')?.substringBefore('?')
    else {
        val regex = Regex("^[^<>:\"/\\\\|?*]+\\.[a-zA-Z0-9]+$")
        // Candidates are the given names first, then the URL's other query keys; the first value
        // that looks like a file name with an extension wins. If none does, first throws and the
        // catch returns null.
        names.toSet().union(uri.queryParameterNames)
            .map { uri.getQueryParameter(it) }
            .first { it != null && regex.matches(it) }
    }
} catch (e: Exception) {
    "文件名称提取异常  url:${this@urlToFileName}".logE(throwable = e)
    null
}

/**
 * Drops the query, so "a/b.png?t=1" and "a/b.png?t=2" share one key.
 */
fun String.coilCacheKey() = split("?").first()
