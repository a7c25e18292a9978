/*
 * Runs the screen for a one-to-one RTC call, for both the side that starts the call
 * (rtcMessage.isStart == 0) and the side that receives it. The screen parses an RtcMessage from
 * the launch intent and binds to RtcService and SignalingService. The caller asks for a token at
 * once; the callee asks for one only after pressing accept. When the token arrives, the RtcService
 * binder starts or accepts the call and a typed signaling message goes to the peer. LiveEventBus
 * events keyed "102", "103", "104" and "106" switch the view to in-call or tear the call down, and
 * the screen can shrink to a floating window through CallStateManager and GlobalFloatManager.
 */
package com.quatabex.tianshutong.ui.message.rtc

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityRtcBinding
import com.quatabex.tianshutong.expand.cache
import com.quatabex.tianshutong.expand.clicks
import com.quatabex.tianshutong.expand.createDrawable
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.message.MessageViewModel
import com.quatabex.tianshutong.ui.message.MessageViewModelFactory
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzf.easyfloat.EasyFloat
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.DebugLog
import permission.PermissionListener
import permission.PermissionRequester
import resource.dp_px
import util.PermissionUtils

class RtcActivity : BaseActivity<ActivityRtcBinding>() {
    companion object {
        private const val RTC_MESSAGE = "rtcMessage"
        private const val RESUME_CALL = "isResume"
        /**
         * rtcMessage is a JSON string that onCreate parses back into an RtcMessage.
         * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the application
         * context, start this screen.
         */
        fun start(context: Context, rtcMessage: String, isResume: Boolean) {
            Intent(context, RtcActivity::class.java).apply {
                putExtra(RTC_MESSAGE, rtcMessage)
                putExtra(RESUME_CALL, isResume)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(this)
            }
        }

        /**
         * Lives in the companion, so one value is shared by every instance; onCreate sets it to
         * true.
         */
        private var isActive = false
    }

    /**
     * Filled from the RTC_MESSAGE extra in onCreate and dereferenced with !! afterwards. If the
     * extra is absent, Gson returns null and those !! calls throw.
     */
    internal var rtcMessage: RtcMessage? = null

    /**
     * 是否为恢复通话
     */
    var isResume = false
    internal val messageViewModel: MessageViewModel by viewModels {
        MessageViewModelFactory()
    }
    /**
     * Only one player is held at a time: each play method releases the previous player before it
     * creates the next.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Kept as a single val so onDestroy can remove the same instance that setViewByStatus
     * registered with CallStateManager. The isFinishing check skips ticks that arrive while the
     * screen is closing.
     */
    private val timeUpdateListener: (String) -> Unit = { time ->
        if (!isFinishing) { // 仅更新活跃界面
            binding.tvCallTime.text = time
        }
    }
    /**
     * Both binders are set in onServiceConnected, which runs after onCreate returns. Until then
     * they are null, and every ?. call on them does nothing.
     */
    private var myRtcBinder: RtcService.RtcBinder? = null
    private var mySignalingBinder: SignalingService.SignalingBinder? = null
    /**
     * currentStatus starts at 0, the value of statusCalling; setViewByStatus moves it between
     * statusCalling and statusInCall.
     */
    var currentStatus = 0
    var statusCalling = 0
    var statusInCall = 1
    /**
     * Registered with the dispatcher in onCreate. Back asks for the overlay permission: granting
     * it minimizes to the floating window, and denying it ends the call.
     */
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val request = PermissionRequester(this@RtcActivity)
            val permissions = request.permissions
            // The permission is added only when it is not already in the list, so a repeated press
            // does not add it twice.
            if (!PermissionUtils.containsPermission(permissions, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
            }
            request.request(object : PermissionListener {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    DebugLog.e("权限不足  permissions:" + permissions.joinToString(",") + " ")
                    finishRtcCall()
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    minimizeToFloat()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true
        val bindIntentRtc = Intent(this, RtcService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not already running; the binder arrives
        // later in connectionRtc.
        bindService(bindIntentRtc, connectionRtc, Context.BIND_AUTO_CREATE)
        val bindIntentSignaling = Intent(this, SignalingService::class.java)
        bindService(bindIntentSignaling, connectionSignaling, Context.BIND_AUTO_CREATE)
        onBackPressedDispatcher.addCallback(this, callback)
        rtcMessage = Gson().fromJson(
            intent.getStringExtra(RTC_MESSAGE),
            RtcMessage::class.java
        )
        isResume = intent.getBooleanExtra(RESUME_CALL, false)
        // A resumed call, such as one reopened from the floating window, goes straight to the
        // in-call view with no ringtone and no new token request.
        if ( myRtcBinder?.isInCall==true || isResume ) {
            currentStatus = statusInCall
        } else {
            playCallRingtone()
            // Only the caller requests a token here, using its sendId. The callee requests one in
            // the accept handler.
            if (rtcMessage!!.isStart == 0) {
                messageViewModel.getRtcToken(rtcMessage!!.sendId, rtcMessage!!.channelId)
            }
        }

        // 初始化界面
        setViewByStatus(currentStatus)

        // The avatar and name shown are always the peer's. For example, with sendId 7 and
        // receiveId 9, the caller loads user 9 and the callee loads user 7.
        val userId = if (rtcMessage!!.isStart == 0) rtcMessage!!.receiveId else rtcMessage!!.sendId
        messageViewModel.loadUserId(userId.toLong())
        messageViewModel.userInfo.observe(this) { userInfo ->
            if (userInfo.isSuccess) {
                val response = userInfo.getOrNull()
                binding.ivUserAvtar.load(response?.headImage) {
                    cache(response?.headImage)
                    // If the image fails, the first character of userName is drawn instead, for
                    // example "Lee" gives "L". A null name gives an empty drawable text.
                    error(
                        (response?.userName ?: "").take(1).createDrawable(
                            size = 24,
                            width = 60.dp_px.toInt(),
                            height = 60.dp_px.toInt(),
                        )
                    )
                }
                binding.tvUserName.text = response?.nickName ?: ""
            }
        }
        // The token comes either from the caller's request in onCreate or from the callee's
        // request after accept, so isStart decides whether this side starts or accepts the call.
        messageViewModel.rtcToken.observe(this) {
            if (it != null) {
                if (rtcMessage!!.isStart == 0) {
                    myRtcBinder?.startCall(rtcMessage!!.channelId, rtcMessage!!.sendId, null, null, it)
                } else {
                    myRtcBinder?.acceptCall(rtcMessage!!.channelId, rtcMessage!!.receiveId, null, null, it)
                    // The ring stops only on the callee side here. The caller's ring keeps going
                    // until the peer's 102 event reaches restoreInCallView.
                    stopPlayRingtone()
                }
                val toId = if (rtcMessage!!.isStart == 0) rtcMessage!!.receiveId else rtcMessage!!.sendId
                // The caller sends 100 (voice) or 101 (video) when it starts the call and the callee
                // sends 102 when it accepts. The message always goes to the peer, not to this user.
                val type = if (rtcMessage!!.isStart == 0) 100 + rtcMessage!!.type else 102
                messageViewModel.sendMessageRtc(toId.toLong(), "1", type)
            }
        }
        // 接听按钮点击
        binding.llReceiveCall.clicks(disposables = compositeDisposable) {
            val request = PermissionRequester(this@RtcActivity)
            // Answering needs both microphone and camera. If either is denied, this side only logs
            // and stays on the calling view.
            request.permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            request.request(object : PermissionListener {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    DebugLog.e("权限不足  permissions:" + permissions.joinToString(",") + " ")
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // 更新UI为通话中状态
                    binding.llReceiveCall.visibility = View.GONE
                    setViewByStatus(statusInCall)
                    // The callee requests its token with its own receiveId, and the rtcToken
                    // observer then accepts the call.
                    messageViewModel.getRtcToken(rtcMessage!!.receiveId, rtcMessage!!.channelId)
                }
            })
        }

        // 挂断按钮点击
        binding.llEndCall.clicks(disposables = compositeDisposable) {
            if (currentStatus == statusCalling) {
                // Ending before the answer sends 104 from the caller and 103 from the callee; in
                // the call either side sends 106.
                val newType = if (rtcMessage!!.isStart == 0) 104 else 103
                val toId =
                    if (rtcMessage!!.isStart == 0) rtcMessage!!.receiveId else rtcMessage!!.sendId
                messageViewModel.sendMessageRtc(toId.toLong(), "1", newType)
                // 主叫方立即结束通话
                if (rtcMessage!!.isStart == 0) {
                    // finishRtcCall below also calls endCall on the binder, so the callee's call
                    // is ended there as well.
                    myRtcBinder?.endCall()
                }
            } else if (currentStatus == statusInCall) {
                val newType = 106
                val toId =
                    if (rtcMessage!!.isStart == 0) rtcMessage!!.receiveId else rtcMessage!!.sendId
                messageViewModel.sendMessageRtc(toId.toLong(), "1", newType)
                myRtcBinder?.endCall()
            }
            // The end tone starts before finishRtcCall, whose 1000 ms delay keeps the screen and
            // its player alive briefly before finish.
            playEndCallRingtone()
            finishRtcCall()

        }

        // 恢复通话
        LiveEventBus.get("102", String::class.java).observe(this) {
            restoreInCallView(this,it)
        }
        // 拒绝、取消或挂断
        LiveEventBus.get("103", String::class.java).observe(this) {
            handleRejected(this,it)
        }
        LiveEventBus.get("104", String::class.java).observe(this) {
            handleCancelled(this,it)
        }
        LiveEventBus.get("106", String::class.java).observe(this) {
            handleHangup(this,it)
        }
        // The same overlay-permission flow as back, except that a denial here only logs and leaves
        // the call running.
        binding.ivFloat.setOnClickListener {
            val request = PermissionRequester(this@RtcActivity)
            val permissions = request.permissions
            if (!PermissionUtils.containsPermission(permissions, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                permissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW)
            }
            request.request(object : PermissionListener {
                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    DebugLog.e("权限不足  permissions:" + permissions.joinToString(",") + " ")
                }

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    minimizeToFloat()
                }
            })
        }

    }



    private val connectionRtc = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // The cast throws if the service hands back a different IBinder type.
            myRtcBinder = binder as RtcService.RtcBinder
        }
    }

    private val connectionSignaling = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            mySignalingBinder = binder as SignalingService.SignalingBinder
        }
    }


    /**
     * The listener is removed and both services are unbound before the player is released.
     */
    override fun onDestroy() {
        CallStateManager.removeTimeUpdateListener(timeUpdateListener)
        unbindService(connectionRtc)
        unbindService(connectionSignaling)
        super.onDestroy()
        mediaPlayer?.release()
    }


    fun playCallRingtone() {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(this, R.raw.call)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }

    fun playEndCallRingtone() {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(this, R.raw.handup)
        mediaPlayer?.isLooping = false
        mediaPlayer?.start()
    }


    override fun onBackPressed() {
        // If the floating call window with tag "call_float" is showing, back only dismisses it.
        // Otherwise the default back handling runs.
        if (EasyFloat.isShow("call_float")) {

            EasyFloat.dismiss("call_float")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The call itself is not ended here. The RtcMessage is turned back into JSON and passed with
     * the displayed peer name to the floating window, and then only this screen finishes.
     */
    private fun minimizeToFloat() {
        CallStateManager.switchToFloatMode()
        val rtcMessageJson = Gson().toJson(rtcMessage)
        GlobalFloatManager().show(applicationContext,rtcMessageJson,binding.tvUserName.text.toString())
        finish()
        }

      /**
       * CallStateManager, the RTC binder and the floating window are torn down at once. The finish
       * is deferred by 1000 ms on lifecycleScope, which cancels it if the screen is destroyed
       * first.
       */
      private  fun finishRtcCall(){
        CallStateManager.endCall()
        myRtcBinder?.endCall()
        GlobalFloatManager().dismiss()
        lifecycleScope.launch {
            delay(1000)
            finish()
        }

    }
    /**
     * Called for a 103 event: shows the rejected tip, plays the end tone and tears the call down.
     * The cancel and hang-up handlers below follow the same steps with their own tip text.
     */
    private fun handleRejected(activity: RtcActivity,messageJson: String?){
        activity.binding.tvStatusTip.text = "对方已拒绝"
        activity.playEndCallRingtone()
        activity.finishRtcCall()
    }
    private fun handleCancelled(activity: RtcActivity,messageJson: String?){
        activity.binding.tvStatusTip.text = "对方已取消邀请"
        activity.playEndCallRingtone()
        activity.finishRtcCall()
    }
    private fun handleHangup(activity: RtcActivity,messageJson: String?){
        activity.binding.tvStatusTip.text = "对方已挂断"
        activity.playEndCallRingtone()
        activity.finishRtcCall()
    }
    /**
     * Called when the peer accepts (102): switches to the in-call view, which starts the timer,
     * and stops the ring.
     */
    private  fun restoreInCallView(activity: RtcActivity,messageJson: String?){
        activity.setViewByStatus(statusInCall)
        activity.stopPlayRingtone()
    }

    /**
     * currentStatus is updated here, and the end-call button reads it to pick its path. Entering
     * statusInCall starts the timer and resets the display to 00:00.
     */
    internal fun setViewByStatus(status: Int) {
        currentStatus = status
        when (status) {
            statusInCall->{
                binding.ivFloat.visibility = View.VISIBLE
                binding.tvCallTime.visibility = View.VISIBLE
                binding.tvCallTime.text = "00:00"
                binding.llEndCall.visibility = View.VISIBLE
                binding.llReceiveCall.visibility = View.GONE
                binding.tvStatusTip.visibility = View.GONE

                binding.tvStatusTip.visibility = View.GONE
                // 开始计时
                CallStateManager.startCall(binding.tvUserName.text.toString(),isResume)
                CallStateManager.addTimeUpdateListener(timeUpdateListener)
            }

            // Only the callee sees the accept button, and the tip text tells the two sides apart.
            statusCalling->{
                binding.tvCallTime.visibility = View.GONE
                binding.llEndCall.visibility = View.VISIBLE
                binding.llReceiveCall.visibility =
                    if (rtcMessage!!.isStart == 0) View.GONE else View.VISIBLE
                binding.tvStatusTip.visibility = View.VISIBLE
                binding.tvStatusTip.text =
                    if (rtcMessage!!.isStart == 0) "等待对方接听..." else "邀请你语音通话..."

            }
        }
    }
    /**
     * Releases the player without clearing the field, so the next play method releases this same
     * instance before it creates a new one.
     */
    fun stopPlayRingtone() {
        mediaPlayer?.release()
    }
}
