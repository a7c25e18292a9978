/*
 * Runs an AliRtcEngine inside a foreground service so a call can outlive the screen that started
 * it. onCreate builds and configures the engine, shows the foreground notification, creates the
 * binder and starts listening for command strings on a shared flow. Clients reach the service
 * through RtcBinder, which forwards call, preview, view and camera requests. startCall stores the
 * views and joins the channel, and the engine's join callback is what sets isInCall, which endCall
 * checks before leaving. onDestroy ends the call before destroying the engine, so the engine must
 * stay alive until then.
 */
package com.quatabex.tianshutong.service

import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.SurfaceView
import androidx.lifecycle.lifecycleScope
import com.quatabex.tianshutong.notification.Notification
import com.quatabex.tianshutong.service.websocket.WebSocketService
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineEventListener
import com.alivc.rtc.AliRtcEngineNotify
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import permission.DebugLog

/**
 * RTC服务类
 */

class RtcService: ForegroundService() {

    /**
     * Created in onCreate and handed out by onBind; it is lateinit, so reading it before onCreate
     * throws.
     */
    private lateinit var rtcBinder: RtcBinder

    companion object {
        private val NOTIFICATION_ID = 4
        const val DATA_IS_DEBUG = "isDebug"
    }

    object ServiceCommands {
        /**
         * Any component can emit commands here, but only END_CALL is handled. With no replay, a
         * command emitted while the service is not collecting is dropped.
         */
        val commandFlow = MutableSharedFlow<String>()
    }

    // RTC引擎实例
    private lateinit var rtcEngine: AliRtcEngine
    // 通信通道名称
    private var channelName = "1000_1001"
    // 当前用户id
    private var currentUid = ""
    // 本地画布
    private var localSurfaceView: SurfaceView? = null
    // 远端画布
    private var remoteSurfaceView: SurfaceView? = null
    // 是否开启通话
    private var isInCall = false
    // RTC的APPID
    private var mAppId = "YOUR_APP_ID"
    /**
     * 初始化RTC引擎
     */
    private fun initRtcEngine() {
        // SDK exceptions are only printed; if getInstance fails, rtcEngine stays uninitialized and
        // every later engine call in this class throws.
        try {
            rtcEngine = AliRtcEngine.getInstance(this)
            rtcEngine.enableLocalVideo(true)
            rtcEngine.setRtcEngineEventListener(rtcEventHandler)
            rtcEngine.setRtcEngineNotify(mRtcEngineNotify)
            rtcEngine.setChannelProfile(AliRtcEngine.AliRTCSdkChannelProfile.AliRTCSdkInteractiveLive)
            rtcEngine.setClientRole(AliRtcEngine.AliRTCSdkClientRole.AliRTCSdkInteractive)
            rtcEngine.setAudioProfile(AliRtcEngine.AliRtcAudioProfile.AliRtcEngineHighQualityMode, AliRtcEngine.AliRtcAudioScenario.AliRtcSceneMusicMode)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        if (WebSocketService.DEBUG) DebugLog.e("信令服务 onBind")
        if (::rtcBinder.isInitialized){
            rtcBinder = RtcBinder()
        }
        return rtcBinder
    }

    override fun onCreate() {
        super.onCreate()
        this.initRtcEngine()
        bindForeground(NOTIFICATION_ID, Notification.Type.WebSocket)
        this.rtcBinder = RtcBinder()

        // Collection lasts as long as lifecycleScope, which is cancelled when the service is
        // destroyed. Unknown commands fall through the when and are ignored.
        lifecycleScope.launch {
            ServiceCommands.commandFlow.collect { command ->
                when (command) {
                    "END_CALL" -> this@RtcService.endCall()
                }
            }
        }
    }

    override fun onDestroy() {
        // endCall runs first so the channel is left and the preview stopped while the engine still
        // exists; destroy then releases the engine.
        this.endCall()
        rtcEngine.destroy()
        super.onDestroy()
    }

    /**
     * 开启通话
     * @param channel 通道名称
     * @param uid 当前用户id
     * @param localView 本地画布
     * @param remoteView 远端画布
     * @param tokenCall 鉴权token
     */
    fun startCall(channel: String, uid: String, localView: SurfaceView?, remoteView: SurfaceView?, tokenCall: String) {
        // The views are only stored here and are attached later by setupLocalVideo and
        // setupRemoteVideo. isInCall stays unchanged until onJoinChannelResult reports the
        // outcome.
        this.channelName = channel
        this.currentUid = uid
        this.localSurfaceView = localView
        this.remoteSurfaceView = remoteView
        DebugLog.i("channel:-----$currentUid"+"开始加入频道")
        // The join result arrives asynchronously in rtcEventHandler.onJoinChannelResult, not as a
        // return value.
        rtcEngine.joinChannel(tokenCall, "", "", currentUid)
        DebugLog.i("channel:-----${channelName}"+"开始呼叫")
        // Audio publishing is requested right after the join call, without waiting for the join
        // result.
        rtcEngine.publishLocalAudioStream(true)
    }

    /**
     * 结束通话
     */
    fun endCall() {
        DebugLog.i("channel:-----${currentUid}"+"结束呼叫")
        // The isInCall guard means repeated calls (END_CALL command, binder, onDestroy) leave the
        // channel only once. If the join never succeeded, nothing is left or stopped.
        if (this.isInCall){
            rtcEngine.leaveChannel()
            DebugLog.i("channel:-----$currentUid"+"开始退出频道")
            rtcEngine.stopPreview()
            this.isInCall = false
            this.localSurfaceView = null
            this.remoteSurfaceView = null
        }
    }

    /**
     * 频道事件监听类
     */
    private val rtcEventHandler = object : AliRtcEngineEventListener() {

        override fun onJoinChannelResult(result: Int, channel: String?, uid: String, elapsed: Int) {
            super.onJoinChannelResult(result, channel, uid, elapsed)
            // Only a joined channel (result 0) counts as a call, and a later endCall leaves it.
            isInCall = result == 0
            // Replaces the stored id with the one the engine reports, so later log lines use it.
            this@RtcService.currentUid = uid
            DebugLog.i("channel:-----${uid}加入频道结果" + result)
            if (result == 0) {
                DebugLog.i("channel:-----${uid}加入频道成功")
            }
        }

        override fun onLeaveChannelResult(result: Int, stats: AliRtcEngine.AliRtcStats) {
            super.onLeaveChannelResult(result, stats)
            // Only success is logged; isInCall was already cleared by endCall before leaving.
            if(result==0) {
                DebugLog.i("channel:-----$currentUid"+"退出频道成功")
            }
        }
    }

    /*
        通话监听类
     */
    private val mRtcEngineNotify = object : AliRtcEngineNotify() {

        // Both notify overrides only call super, so remote users joining or leaving change no
        // state here. Remote views are attached only through RtcBinder.setupRemoteVideo.
        override fun onRemoteUserOnLineNotify(uid: String, elapsed: Int) {
            super.onRemoteUserOnLineNotify(uid, elapsed)
        }

        override fun onRemoteUserOffLineNotify(uid: String, reason: AliRtcEngine.AliRtcUserOfflineReason) {
            super.onRemoteUserOffLineNotify(uid, reason)
        }

    }

    /**
     * 移除远端画布
     */
    private fun removeRemoteVideo(uid: String?){
        // A canvas whose view is null detaches that user's camera track from any surface.
        rtcEngine.setRemoteViewConfig(
            AliRtcEngine.AliRtcVideoCanvas().apply { view = null }, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
    }

    /**
     * 运行在Ui线程
     */
    private fun runOnUiThread(action: () -> Unit) {
        // Each call creates a new main-looper Handler, and the action runs later on the main
        // thread, not inline.
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }

    /**
     * 设置本地画布
     */
    private fun setupLocalVideo() {
        val aliRtcVideoCanvas = AliRtcEngine.AliRtcVideoCanvas()
        // Uses whatever localSurfaceView currently holds, which may be null if startCall received
        // no view.
        aliRtcVideoCanvas.view = localSurfaceView
        rtcEngine.setLocalViewConfig(aliRtcVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
        // 开启视频
        rtcEngine.startPreview()
    }


    /**
     * 设置远端画布
     */
    private fun setupRemoteVideo(uid: String?) {
        val aliRtcVideoCanvas = AliRtcEngine.AliRtcVideoCanvas()
        aliRtcVideoCanvas.view = remoteSurfaceView
        rtcEngine.setRemoteViewConfig(aliRtcVideoCanvas, uid, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera
        )
    }
    /**
     * 切换摄像头
     */
    fun switchCamera(){
        rtcEngine.switchCamera()

    }

    /**
     * Binder handed to clients. It holds no state of its own and delegates every call to the
     * enclosing service and its engine.
     */
    inner class RtcBinder : Binder() {
        /**
         * 获取服务
         */
        val service: RtcService get() = this@RtcService

        /**
         * Reflects the engine's join result, not whether startCall was called.
         */
        val isInCall: Boolean get() = this@RtcService.isInCall

        fun endCall() {
            this@RtcService.endCall()
        }

        // 初始化预览
        fun startPreview() {
            rtcEngine.startPreview()
        }
        // 结束预览
        fun stopPreview() {
            rtcEngine.stopPreview()
        }
        // 设置本地视频
        fun setupLocalVideo(surfaceView: SurfaceView) {
            // The view is stored first because the private setupLocalVideo reads localSurfaceView;
            // that method also starts the preview.
            this@RtcService.localSurfaceView = surfaceView
            setupLocalVideo()
        }
        // 设置远端视频
        fun setupRemoteVideo(uid: String, surfaceView: SurfaceView) {
            this@RtcService.remoteSurfaceView = surfaceView
            setupRemoteVideo(uid)
        }
        fun startCall(channel: String, uid: String, localView: SurfaceView?, remoteView: SurfaceView?, token: String) {
            this@RtcService.startCall(channel,uid,localView,remoteView,token)
        }

        /**
         * Accepting a call does the same as starting one: both join the channel through startCall.
         */
        fun acceptCall(channel: String, uid: String, localView: SurfaceView?, remoteView: SurfaceView?, token: String) {
            this@RtcService.startCall(channel,uid,localView,remoteView,token)
        }

        fun switchCamera() {
            this@RtcService.switchCamera()
        }




    }
}
