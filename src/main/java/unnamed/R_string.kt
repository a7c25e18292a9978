package unnamed

import com.quatabex.tianshutong.App

/** A string resource of the app. */
fun R_string(id: Int): String = App.application.getString(id)
