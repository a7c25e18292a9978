/*
 * Sets up process-wide state at application start. onCreate publishes this instance through the
 * companion and sets push and core debug flags from one local switch. It then turns collection
 * authorization off, registers GlobalActivity for lifecycle callbacks, and initializes logging,
 * the Room database and analytics pre-init. get_device_app_shuff joins a random per-instance
 * prefix with the push registration ID.
 */
package com.quatabex.tianshutong

import android.app.Application

import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.internal.JConstants
import cn.jpush.android.api.JPushInterface

import com.quatabex.tianshutong.context.GlobalActivity
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.log.XLogConfig
import com.umeng.commonsdk.UMConfigure

import java.util.UUID

class App: Application() {
    companion object{
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        @get:JvmName("instance") lateinit var application: App

        fun getApplication(): App {
            return application
        }
    }

    /**
     * A fresh UUID is drawn each time App is constructed, so the prefix differs on every process
     * start.
     */
    var device_app_shuff = "device_"+ UUID.randomUUID()
    fun get_device_app_shuff(): String {
        var registrationID = "";
        try {
            registrationID = JPushInterface.getRegistrationID(this)
        } catch (ex: Exception) {
            registrationID = "";
        }

        return device_app_shuff + registrationID
    }

    override fun onCreate() {
        super.onCreate()

        application = this

        // This one flag drives the push, core and GlobalActivity debug settings.
        val isDebug = false

        JConstants.CMD_TO_PRINT_ALL_LOG = true

        JPushInterface.setDebugMode(isDebug)
        JCoreInterface.setDebugMode(isDebug)
        JCollectionAuth.setAuth(this, false)

        // Registered in Application.onCreate, before any activity of the process is created, so
        // GlobalActivity receives every activity's callbacks.
        registerActivityLifecycleCallbacks(GlobalActivity)
        GlobalActivity.setDebug(isDebug)

        XLogConfig.init(this)

        //init room database
        AppDatabase.init(this)

        //init umeng
        UMConfigure.preInit(this,"","");
    }
}
