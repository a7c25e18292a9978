/*
 * Draws alphabetical section headers over a RecyclerView whose rows follow the strings in texts.
 * getItemOffsets opens a 24dp gap above the first row and above each row whose initial differs
 * from the row before it, and a 1dp gap elsewhere. onDrawOver then fills those gaps with a band
 * and the uppercased initial. The header of the section at the top stays pinned in the top 24dp
 * and is pushed up when the next section's first row arrives.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * desc   : 构建列表字母索引
 */
class PinnedStickerDecoration(context: Context, private val texts: MutableList<String>) :
    RecyclerView.ItemDecoration() {

    /**
     * texts must hold one non-empty string per adapter position, in display order. Grouping
     * compares the uppercased first characters of neighbouring strings.
     */
    private val textPaint: TextPaint = TextPaint()
    private val bgdPaint: Paint = Paint()
    /**
     * This is the number of pixels per dp on this screen, and every size below is a multiple of
     * it; on a 3x screen, for example, the 24dp header is 72px.
     */
    private val dp1 = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        1f,
        context.resources.displayMetrics
    )

    init {
        textPaint.isAntiAlias = true
        textPaint.color = ContextCompat.getColor(context, android.R.color.darker_gray)
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = 12 * dp1

        bgdPaint.color = Color.RED
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // A row being removed has no adapter position and no entry in texts.
        if (itemPosition == RecyclerView.NO_POSITION) return
        // Position 0 always opens a section, and checking it first keeps texts[-1] from being
        // read.
        if (itemPosition == 0) {
            //当前ItemView是第一个ItemView，头部需要留出空间
            outRect.top = (24 * dp1).toInt()
        } else {
            // The comparison ignores case, so "alpha" and "Apple" fall in one section.
            val currentInitial = this.texts[itemPosition][0].uppercaseChar()
            //找当前项的索引
            val previousInitial = this.texts[itemPosition - 1][0].uppercaseChar()
            //找前一项的索引
            if (currentInitial == previousInitial) {
                outRect.top = (dp1).toInt()
            } else {
                outRect.top = (24 * dp1).toInt()
            }
        }
    }

    /**
     * This runs after the rows are drawn, so the bands cover whatever lies in the offset gaps and
     * in the pinned area.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val view = parent[i]
            val index = parent.getChildAdapterPosition(view)
            if (index == RecyclerView.NO_POSITION) continue

            // Rows more than 24dp below the top draw their own header in their offset gap. Rows
            // nearer the top draw the pinned header instead.
            if (view.top > 24 * dp1) {
                if (index != 0) {
                    if (this.texts[index][0].uppercaseChar() == this.texts[index - 1][0].uppercaseChar()) {
                        c.drawRect(
                            view.left.toFloat(),
                            view.top - dp1,
                            view.right.toFloat(),
                            view.top.toFloat(),
                            bgdPaint
                        )
                    } else {
                        c.drawRect(
                            view.left.toFloat(),
                            view.top - 24 * dp1,
                            view.right.toFloat(),
                            view.top.toFloat(),
                            bgdPaint
                        )
                        // The baseline sits 6dp above the row's top, so the 12dp letter lies
                        // inside the 24dp band, 16dp in from the left.
                        c.drawText(
                            this.texts[index][0].toString().uppercase(Locale.ENGLISH),
                            view.left.toFloat() + 16 * dp1,
                            view.top - 6 * dp1,
                            textPaint
                        )
                    }
                } else {
                    c.drawRect(
                        view.left.toFloat(),
                        view.top - 24 * dp1,
                        view.right.toFloat(),
                        view.top.toFloat(),
                        bgdPaint
                    )
                    c.drawText(
                        this.texts[index][0].toString().uppercase(Locale.ENGLISH),
                        view.left.toFloat() + 16 * dp1,
                        view.top - 6 * dp1,
                        textPaint
                    )
                }
            } else {
                // This row is the last one in its section, so the pinned header must not reach
                // below this row's bottom, which lets the next section's header push it up.
                if (index + 1 < texts.size && this.texts[index][0].toString()
                        .uppercase(Locale.ENGLISH) != this.texts[index + 1][0].toString().uppercase(Locale.ENGLISH)
                ) {
                    // If the row's bottom is at 10dp, the band spans −14dp to 10dp and the
                    // baseline is at 4dp. Once the bottom is at or past 24dp, the band sits fully
                    // at the top.
                    val height = Math.min(view.bottom.toFloat(), 24 * dp1)
                    c.drawRect(view.left.toFloat(), height - 24 * dp1, view.right.toFloat(), height, bgdPaint)
                    c.drawText(
                        this.texts[index][0].toString().uppercase(Locale.ENGLISH),
                        view.left.toFloat() + 16 * dp1,
                        height - 6 * dp1,
                        textPaint
                    )
                } else {
                    // For a row in mid-section, or the last row, the header stays fixed from 0 to
                    // 24dp with its baseline at 18dp.
                    c.drawRect(view.left.toFloat(), 0f, view.right.toFloat(), 24 * dp1, bgdPaint)
                    c.drawText(
                        this.texts[index][0].toString().uppercase(Locale.ENGLISH),
                        view.left.toFloat() + 16 * dp1,
                        18 * dp1,
                        textPaint
                    )
                }
            }
        }
    }
}
