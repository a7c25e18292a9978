/*
 * Starts the app under Robolectric and checks its startup work: the App singleton, the Room
 * database name and schema version, XLog writing to a log file, and GlobalActivity tracking an
 * activity once it is set up.
 */
package com.quatabex.tianshutong

import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.elvishew.xlog.XLog
import com.quatabex.tianshutong.context.GlobalActivity
import com.quatabex.tianshutong.database.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appStartsWithLogFilesDatabaseAndActivityTracker() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.getApplication())

        val db = AppDatabase.getInstance().openHelper
        assertEquals("tianshutong-db", db.databaseName)
        assertEquals(106, db.readableDatabase.version)

        XLog.i("start test line")
        // Falls back to the cache directory when no external files directory is available.
        val logs = app.getExternalFilesDir("Logs") ?: app.cacheDir
        val written = { logs.listFiles().orEmpty().any { it.name.endsWith(".log") && it.readText().contains("start test line") } }
        // Polls every 50 ms for up to 5 s, as the log line may reach the file after XLog.i
        // returns.
        val deadline = System.currentTimeMillis() + 5000
        while (!written() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(written())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, GlobalActivity.getCurrentActivity())
    }
}
