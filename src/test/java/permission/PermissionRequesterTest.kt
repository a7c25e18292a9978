package permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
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
}
