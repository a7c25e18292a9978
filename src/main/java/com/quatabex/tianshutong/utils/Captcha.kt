package com.quatabex.tianshutong.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.random.Random

/**
 * Local picture captcha: create() draws a new random code and [code] is the text that picture
 * shows. One shared instance, set up through the chained setters.
 */
class Captcha private constructor() {

    enum class TYPE { CHARS }

    private var type = TYPE.CHARS
    private var scale = 1
    private var width = 200
    private var height = 100
    private var backgroundColor = Color.WHITE
    private var length = 4
    private var lineNumber = 5
    private var fontSize = 60
    private var basePaddingLeft = 25
    private var rangePaddingLeft = 20
    private var basePaddingTop = 60
    private var rangePaddingTop = 20

    /** The text of the last picture create() drew. */
    var code: String = ""
        private set

    fun setType(type: TYPE) = apply { this.type = type }

    /** Horizontal stretch of the characters. */
    fun setScale(scale: Int) = apply { this.scale = scale }

    fun setSize(width: Int, height: Int) = apply { this.width = width; this.height = height }

    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }

    fun setLength(length: Int) = apply { this.length = length }

    /** Number of random noise lines drawn over the text. */
    fun setLineNumber(lineNumber: Int) = apply { this.lineNumber = lineNumber }

    fun setFontSize(fontSize: Int) = apply { this.fontSize = fontSize }

    /**
     * Each character sits basePaddingLeft plus up to rangePaddingLeft right of the previous one,
     * its baseline basePaddingTop plus up to rangePaddingTop from the top.
     */
    fun setFontPadding(basePaddingLeft: Int, rangePaddingLeft: Int, basePaddingTop: Int, rangePaddingTop: Int) = apply {
        this.basePaddingLeft = basePaddingLeft
        this.rangePaddingLeft = rangePaddingLeft
        this.basePaddingTop = basePaddingTop
        this.rangePaddingTop = rangePaddingTop
    }

    fun create(): Bitmap {
        code = (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = fontSize.toFloat()
        paint.textScaleX = scale.toFloat()
        // The step is bounded so the last character still fits inside the picture.
        val step = ((width - fontSize * 6 / 10) / length.coerceAtLeast(1)).coerceAtLeast(1)
        var x = 0
        code.forEach {
            x += minOf(basePaddingLeft + Random.nextInt(rangePaddingLeft + 1), step)
            paint.color = randomColor()
            paint.isFakeBoldText = Random.nextBoolean()
            paint.textSkewX = Random.nextInt(-5, 6) / 10f
            val y = minOf(basePaddingTop + Random.nextInt(rangePaddingTop + 1), height - 4)
            canvas.drawText(it.toString(), x.toFloat(), y.toFloat(), paint)
        }
        paint.strokeWidth = 2f
        repeat(lineNumber) {
            paint.color = randomColor()
            canvas.drawLine(
                Random.nextInt(width).toFloat(), Random.nextInt(height).toFloat(),
                Random.nextInt(width).toFloat(), Random.nextInt(height).toFloat(), paint
            )
        }
        return bitmap
    }

    private fun randomColor() = Color.rgb(Random.nextInt(160), Random.nextInt(160), Random.nextInt(160))

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"

        private val shared by lazy { Captcha() }

        fun getInstance(): Captcha = shared
    }
}
