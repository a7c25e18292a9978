package com.quatabex.tianshutong

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.ui.login.LoginActivity
import com.quatabex.tianshutong.ui.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`, not part of the suite): the app from
 * its launcher against the local server, as Robolectric runs it, with a PNG of each screen it shows
 * in target/ (start.png: the first start with the agreement; login.png: after agreeing).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class StartApp {

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The activity's window with any dialog window drawn over it. */
    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity.let { o -> o == null || o == activity } }
            ?.window?.decorView?.let { dialog: View ->
                canvas.save()
                canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
                dialog.draw(canvas)
                canvas.restore()
            }
        val file = File("target/$name")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    @Test
    fun start() {
        val local = LocalServer()
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idle(1500)
            save(main, "start.png")
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.agree)?.performClick()
            idle(500)
            val intent = shadowOf(main).nextStartedActivity ?: return
            val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
            idle(1500)
            save(login, "login.png")
        } finally {
            local.stop()
        }
    }
}
