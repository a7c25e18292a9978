/*
 * Loads an image into an ImageView with Coil and falls back to a drawable made from text. With a
 * usable URL, the request is cached under a key derived from the URL and uses a text drawable as
 * its error image. Without one, it enqueues the text drawable directly. The short overload uses
 * white text and one side length for both dimensions.
 */
package com.quatabex.tianshutong.expand

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import androidx.annotation.Dimension
import coil.imageLoader
import coil.request.ImageRequest
import resource.dp_px

/**
 * 加载url图片，url无效或加载失败时用text首字生成图片
 */
@SuppressLint("CheckResult")
fun ImageView.loadOrText(
    url: String? = null,
    text: String,
    @Dimension(unit = Dimension.SP) size: Int,
    textColor: Int = Color.WHITE,
    @Dimension(unit = Dimension.PX) width: Int,
    @Dimension(unit = Dimension.PX) height: Int
) {
    // Only a url that isUrl accepts is requested; any other value skips the URL and uses the text
    // instead.
    if (url.isUrl()) {
        val loader = context.imageLoader
        val builder = ImageRequest.Builder(context).data(url).target(this)
        // The same derived key is set for both the disk cache and the memory cache.
        builder.cache(url)
        // The fallback image uses the first character of text, or none when text is empty.
        builder.error(
            text.take(1).createDrawable(
                size,
                textColor,
                width.dp_px().toInt(),
                height.dp_px().toInt()
            )
        )
        loader.enqueue(builder.build())
    } else {
        // first() would throw on empty text, so a request with null data is enqueued instead,
        // still targeting this view.
        if (text.isEmpty()) {
            context.imageLoader.enqueue(ImageRequest.Builder(context).data(null).target(this).build())
        } else context.imageLoader.enqueue(ImageRequest.Builder(context).data(
            text.first().toString().createDrawable(
                size,
                textColor,
                width.dp_px().toInt(),
                height.dp_px().toInt()
            )
        )
            .target(this)
            .build())
    }
}

/**
 * 如果url没有则通过text创建
 *
 * @param url  链接
 * @param text 显示文字
 * @param size 字号
 * @param sideLength 边长
 */
@SuppressLint("CheckResult")
fun ImageView.loadOrText(
    url: String? = null,
    text: String? = null,
    @Dimension(unit = Dimension.SP) size: Int,
    @Dimension(unit = Dimension.PX) sideLength: Int
) {
    // A null text becomes "A", and a sideLength of 48 is passed as both width and height.
    loadOrText(url, text ?: "A", size, Color.WHITE, sideLength, sideLength)
}

/**
 * 以url生成的缓存键同时设置磁盘和内存缓存
 */
fun ImageRequest.Builder.cache(url: String?) {
    // A null url yields a null key, which is passed to both cache setters.
    val key = url?.coilCacheKey()
    diskCacheKey(key)
    memoryCacheKey(key)
}
