package dialog

import android.text.InputFilter
import com.kongzue.dialogx.util.InputInfo

/**
 * DialogX's input settings with a line cap: typing or pasting past inputsMaxLines lines is refused.
 */
class DialogConfig : InputInfo() {
    var inputsMaxLines: Int = Int.MAX_VALUE

    @get:JvmName("multipleLines")
    @set:JvmName("multipleLines")
    var isMultipleLines: Boolean
        get() = isMultipleLines()
        set(value) {
            setMultipleLines(value)
        }

    init {
        addInputFilter(InputFilter { source, start, end, dest, dstart, dend ->
            val text = dest.substring(0, dstart) + source.substring(start, end) + dest.substring(dend)
            if (text.count { it == '\n' } < inputsMaxLines) null else ""
        })
    }
}
