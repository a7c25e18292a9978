package resource

import android.util.TypedValue
import com.quatabex.tianshutong.App

fun Int.dp_px(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), App.application.resources.displayMetrics)
