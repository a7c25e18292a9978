// Stand-in for the Aliyun RTC SDK's permission check (org.webrtc.utils, not served).
package org.webrtc.utils

import android.content.Context
import android.content.pm.PackageManager

object PermissionUtils {
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
