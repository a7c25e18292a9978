package permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.SYSTEM_ALERT_WINDOW
import android.app.Activity
import android.provider.Settings
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import util.PermissionUtils

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    @Test
    fun requestReportsGrantedThenDenied() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val listener = object : PermissionListener {
            override fun onGranted(grantedPermissions: List<String>, allGranted: Boolean) {
                results += "granted $grantedPermissions $allGranted"
            }

            override fun onDenied(deniedPermissions: List<String>, doNotAskAgain: Boolean) {
                results += "denied $deniedPermissions"
            }
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        PermissionRequester(activity).apply { permission(CAMERA) }.request(listener)
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        assertEquals(listOf("granted [$CAMERA] true"), results)

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_AUDIO)
        PermissionRequest(activity).apply { request(RECORD_AUDIO); listener(listener) }
        // The system dialog: the user answers no.
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        assertEquals("denied [$RECORD_AUDIO]", results.last())
        assertEquals(2, results.size)
    }

    @Test
    fun overlayIsAskedOnItsSettingsScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var granted: List<String>? = null
        ShadowSettings.setCanDrawOverlays(false)
        val request = PermissionRequester(activity)
        if (!PermissionUtils.containsPermission(request.permissions, SYSTEM_ALERT_WINDOW)) request.permissions.add(SYSTEM_ALERT_WINDOW)
        request.request(object : PermissionListener {
            override fun onGranted(grantedPermissions: List<String>, allGranted: Boolean) {
                granted = grantedPermissions
            }

            override fun onDenied(deniedPermissions: List<String>, doNotAskAgain: Boolean) {}
        })
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        // The user switches the overlay on and comes back.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks()
        assertEquals(listOf(SYSTEM_ALERT_WINDOW), granted)
    }
}
