// Stand-in for the Aliyun RTC SDK's remote user notifications (com.alivc.rtc, not served); the stand-in engine has no
// remote users, so nothing calls these.
package com.alivc.rtc

abstract class AliRtcEngineNotify {
    open fun onRemoteUserOnLineNotify(uid: String, elapsed: Int) {}

    open fun onRemoteUserOffLineNotify(uid: String, reason: AliRtcEngine.AliRtcUserOfflineReason) {}
}
