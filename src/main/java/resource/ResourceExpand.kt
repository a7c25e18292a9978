package resource

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.context.GlobalActivity

/**
 * Resource lookups through the application context. Without arguments the text is not formatted,
 * so a literal % stays as it is.
 */
fun R_string(id: Int, vararg args: Any?): String =
    if (args.isEmpty()) App.application.getString(id) else App.application.getString(id, *args)

@JvmName("stringOf")
fun Int.R_string(vararg args: Any?): String =
    if (args.isEmpty()) App.application.getString(this) else App.application.getString(this, *args)

/**
 * The colour as defined, without resolving theme attributes.
 */
fun R_color(id: Int): Int = App.application.resources.getColor(id, null)

@JvmName("colorOf")
fun Int.R_color(): Int = R_color(this)

/**
 * Theme attributes in the colour resolve against the current activity's theme, or the app's
 * theme when no activity is showing.
 */
fun R_theme_color(id: Int): Int = (GlobalActivity.getCurrentActivity() ?: App.application).getColor(id)

fun R_drawable(id: Int): Drawable? = ContextCompat.getDrawable(App.application, id)

fun Int.R_mipmap(): Drawable? = ContextCompat.getDrawable(App.application, this)

fun Int.dp_px(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), App.application.resources.displayMetrics)

val Int.dp_px: Float
    get() = dp_px()

@JvmName("dpToPx")
fun dp_px(value: Int): Float = value.dp_px()

fun Int.sp_px(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), App.application.resources.displayMetrics)
