// Stand-in for the Aliyun RTC SDK's engine (com.alivc.rtc, not served): no media; joining and leaving a channel report
// their results to the listeners.
package com.alivc.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceView

class AliRtcEngine private constructor() {

    enum class AliRTCSdkChannelProfile { AliRTCSdkInteractiveLive }

    enum class AliRTCSdkClientRole { AliRTCSdkInteractive }

    enum class AliRtcAudioProfile { AliRtcEngineHighQualityMode }

    enum class AliRtcAudioScenario { AliRtcSceneMusicMode }

    enum class AliRtcVideoTrack { AliRtcVideoTrackCamera }

    enum class AliRtcUserOfflineReason { AliRtcUserOfflineQuit }

    class AliRtcVideoCanvas {
        var view: SurfaceView? = null
    }

    class AliRtcStats

    private val handler = Handler(Looper.getMainLooper())
    private var eventListener: AliRtcEngineEventListener? = null

    fun setRtcEngineEventListener(listener: AliRtcEngineEventListener?) {
        eventListener = listener
    }

    fun setRtcEngineNotify(notify: AliRtcEngineNotify?) {}

    fun enableLocalVideo(enable: Boolean) {}

    fun setChannelProfile(profile: AliRTCSdkChannelProfile) {}

    fun setClientRole(role: AliRTCSdkClientRole) {}

    fun setAudioProfile(profile: AliRtcAudioProfile, scenario: AliRtcAudioScenario) {}

    /**
     * Single-parameter join: the token stands for app, channel and user. A token joins (result 0), an empty one is
     * refused. As from the SDK's own thread, the result arrives after this call returns, on the main thread; the user
     * reported is [userId], or [userName] when that is empty.
     */
    fun joinChannel(token: String, channelId: String, userId: String, userName: String) {
        val result = if (token.isEmpty()) ERR_JOIN_BAD_TOKEN else 0
        handler.post { eventListener?.onJoinChannelResult(result, channelId, userId.ifEmpty { userName }, 0) }
    }

    fun leaveChannel() {
        handler.post { eventListener?.onLeaveChannelResult(0, AliRtcStats()) }
    }

    fun publishLocalAudioStream(enable: Boolean) {}

    fun startPreview() {}

    fun stopPreview() {}

    fun setLocalViewConfig(canvas: AliRtcVideoCanvas, track: AliRtcVideoTrack) {}

    fun setRemoteViewConfig(canvas: AliRtcVideoCanvas, uid: String?, track: AliRtcVideoTrack) {}

    fun switchCamera() {}

    fun destroy() {
        eventListener = null
        instance = null
    }

    companion object {
        private const val ERR_JOIN_BAD_TOKEN = 0x01020204
        private var instance: AliRtcEngine? = null

        @JvmStatic
        fun getInstance(context: Context): AliRtcEngine = instance ?: AliRtcEngine().also { instance = it }
    }
}
