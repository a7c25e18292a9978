// Small working replacement of WuKongAnimation's ActionManager (not served): only init, the one member the app calls.
package com.wukonganimation.action

import android.app.Application

object ActionManager {
    /** The application the actions run in; set by init. */
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
