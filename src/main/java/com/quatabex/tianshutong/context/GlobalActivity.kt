/*
 * Tracks the latest created or started activity for code that holds no Activity of its own. App
 * feeds it by registering these lifecycle callbacks. A WeakReference holds the activity, so the
 * tracker never keeps a finished activity in memory. Stop and destroy clear it only when their
 * activity is the tracked one. getCurrentActivity returns null when nothing is tracked or the
 * activity was collected.
 */
package com.quatabex.tianshutong.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.lang.ref.WeakReference

import permission.DebugLog

object GlobalActivity : Application.ActivityLifecycleCallbacks {
    /**
     * Stays null until the first activity is created or started.
     */
    private var currentActivity: WeakReference<Activity>? = null
    private var isDebug = false

    fun setDebug(boolean: Boolean) {
        this.isDebug = boolean
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity?.get()
    }

    private fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
        if(isDebug){
            DebugLog.e("setCurrentActivity  " + activity.javaClass.getSimpleName())
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        setCurrentActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Setting it again on start restores tracking when an activity returns from the background
        // after a stop cleared it.
        setCurrentActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        currentActivity?.let {
            // The identity check matters because when A launches B, B is created and started
            // before A stops; without it, A's stop would clear B. A collected referent gives null
            // and never matches.
            if (it.get() == activity) {
                currentActivity = null
                if(isDebug){
                    DebugLog.e("onActivityDestroyed  " + activity.javaClass.getSimpleName())
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity?.let {
            if (it.get() == activity) {
                currentActivity = null
                if(isDebug){
                    DebugLog.e("onActivityDestroyed  " + activity.javaClass.getSimpleName())
                }
            }
        }
    }
}
