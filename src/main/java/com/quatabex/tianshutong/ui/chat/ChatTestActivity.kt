/*
 * Drives a test screen for call signalling over a shared connection. It observes incoming messages
 * from SharedViewModel, shows each one as text and branches on its cmd code, while five buttons
 * each send a ChatMessageRes with one of the codes "10" to "14" for the same fixed ids and
 * channel. The connection flag is kept in a field that connectionStatus updates and the companion
 * click handlers read before sending. The handlers are static and take the activity, so they reach
 * its fields through with(activity).
 */
package com.quatabex.tianshutong.ui.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.quatabex.tianshutong.databinding.ActivityChatTestBinding
import com.quatabex.tianshutong.network.structure.response.ChatDataRes
import com.quatabex.tianshutong.network.structure.response.ChatMessageRes
import com.quatabex.tianshutong.ui.back.ExitAppOnBackPressedCallback
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.base.SharedViewModel
import com.luck.picture.lib.utils.ToastUtils
import permission.DebugLog

@Suppress("DEPRECATION")
class ChatTestActivity : BaseActivity<ActivityChatTestBinding>() {

    /**
     * Starts false and becomes true only once connectionStatus emits true; until then each click
     * handler shows the unconnected toast.
     */
    var webSocketConnected: Boolean = false

    // 发起方id
    val fromId = "100"

    // 接收方id
    val toId = "101"

    // 频道号
    val channelId = "${fromId}_${toId}"

    /**
     * Observers are registered with the activity as lifecycle owner, so they deliver only while it
     * is at least started and are removed when it is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(ExitAppOnBackPressedCallback())
        sharedViewModel.messages.observe(this) {
            // The whole message's toString is displayed before the cmd branch, so every incoming
            // message is shown whatever its code.
            binding.message.text = it.toString()
            // Codes outside "10" to "14" match no branch and are only displayed.
            when (it.cmd) {
                "10" -> {
                    DebugLog.i("收到呼叫请求指令")
                }

                "11" -> {
                    DebugLog.i("收到取消呼叫请求指令")
                }

                "12" -> {
                    DebugLog.i("收到接听指令")
                }

                "13" -> {
                    DebugLog.i("收到拒接指令")
                }

                "14" -> {
                    DebugLog.i("收到挂断指令")
                    // Hang-up is the only command that changes the screen, by closing it; the
                    // other four are only logged.
                    finish()
                }
            }
        }
        sharedViewModel.connectionStatus.observe(this) {
            // Keeps just the latest status value, which the companion handlers read at click time.
            webSocketConnected = it
        }
        // Each button gets its own listener carrying this activity and an index from 0 to 4, in
        // start, cancel, receive, refuse, end order.
        binding.startCall.setOnClickListener(ChatTestClickListener(this, 0))
        binding.cancelCall.setOnClickListener(ChatTestClickListener(this, 1))
        binding.receiveCall.setOnClickListener(ChatTestClickListener(this, 2))
        binding.refuseCall.setOnClickListener(ChatTestClickListener(this, 3))
        binding.endCall.setOnClickListener(ChatTestClickListener(this, 4))
    }

    /**
     * As a delegated property it is resolved on first access, which happens in onCreate's
     * observers, so declaring it below onCreate does not matter; viewModels() scopes it to this
     * activity.
     */
    private val sharedViewModel: SharedViewModel by viewModels()

    companion object {
        // @JvmStatic makes these handlers callable as static methods from Java code.
        @JvmStatic
        fun onStartCallClick(activity: ChatTestActivity, view: View) = with(activity) {
            if (!webSocketConnected) {
                ToastUtils.showToast(this, "webSocket未连接")
            }
            DebugLog.i("点击呼叫按钮")
            // Only cmd differs between the five handlers; this one sends cmd "10" with fromId
            // "100", toId "101", channelId "100_101", chatType 0 and isGroup 0.
            val message = ChatMessageRes(
                cmd = "10",
                data = ChatDataRes(
                    fromId = fromId,
                    toId = toId,
                    channelId = channelId,
                    chatType = 0,
                    isGroup = 0,
                )
            )
            sharedViewModel.sendMessage(message)
        }

        @JvmStatic
        fun onCancelCallClick(activity: ChatTestActivity, view: View) = with(activity) {
            if (!webSocketConnected) {
                ToastUtils.showToast(this, "webSocket未连接")
            }
            // Same payload as the start call, with cmd "11".
            val message = ChatMessageRes(
                cmd = "11",
                data = ChatDataRes(
                    fromId = fromId,
                    toId = toId,
                    channelId = channelId,
                    chatType = 0,
                    isGroup = 0,
                )
            )
            sharedViewModel.sendMessage(message)
        }

        @JvmStatic
        fun onReceiveCallClick(activity: ChatTestActivity, view: View) = with(activity) {
            if (!webSocketConnected) {
                ToastUtils.showToast(this, "webSocket未连接")
            }
            // Same payload, with cmd "12".
            val message = ChatMessageRes(
                cmd = "12",
                data = ChatDataRes(
                    fromId = fromId,
                    toId = toId,
                    channelId = channelId,
                    chatType = 0,
                    isGroup = 0,
                )
            )
            sharedViewModel.sendMessage(message)
        }

        @JvmStatic
        fun onRefuseCallClick(activity: ChatTestActivity, view: View) = with(activity) {
            if (!webSocketConnected) {
                ToastUtils.showToast(this, "webSocket未连接")
            }
            // Same payload, with cmd "13".
            val message = ChatMessageRes(
                cmd = "13",
                data = ChatDataRes(
                    fromId = fromId,
                    toId = toId,
                    channelId = channelId,
                    chatType = 0,
                    isGroup = 0,
                )
            )
            sharedViewModel.sendMessage(message)
        }

        @JvmStatic
        fun onEndCallClick(activity: ChatTestActivity, view: View) = with(activity) {
            if (!webSocketConnected) {
                ToastUtils.showToast(this, "webSocket未连接")
            }
            // Cmd "14" is the code that makes the receiving screen's observer call finish().
            val message = ChatMessageRes(
                cmd = "14",
                data = ChatDataRes(
                    fromId = fromId,
                    toId = toId,
                    channelId = channelId,
                    chatType = 0,
                    isGroup = 0,
                )
            )
            sharedViewModel.sendMessage(message)
        }
    }
}
