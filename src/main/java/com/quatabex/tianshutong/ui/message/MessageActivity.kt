/*
 * Hosts the chat, user-info, group-info and member-invite screens as fragments swapped in and out
 * of R.id.container. onCreate binds to RtcService and SignalingService, and the resulting binders
 * are kept in fields that fragments read through the two getters. Navigation events from
 * MessageViewModel drive each fragment change and the launch of RtcActivity. A MessageCarrier
 * intent extra picks the first screen, but only on a fresh start. Both services are unbound in
 * onDestroy.
 */
package com.quatabex.tianshutong.ui.message

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.activity.viewModels
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityMessageBinding
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.ui.back.FinishActivityOnBackPressedCallback
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.message.fragment.ChatMessageFragment
import com.quatabex.tianshutong.ui.message.fragment.GroupInfoFragment
import com.quatabex.tianshutong.ui.message.fragment.GroupInviteMembersFragment
import com.quatabex.tianshutong.ui.message.fragment.UserInfoFragment
import com.quatabex.tianshutong.ui.message.model.MessageCarrier
import com.quatabex.tianshutong.ui.message.model.MessageObject
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import com.quatabex.tianshutong.ui.message.rtc.RtcActivity
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat

class MessageActivity : BaseActivity<ActivityMessageBinding>() {


    companion object {
        const val DATA_MESSAGE_CARRIER = "MessageCarrier"
    }

    /**
     * Stays null until connectionRtc is called back, which happens after onCreate returns, so
     * callers of getRtcServiceBinder must handle null.
     */
    private var myRtcBinder: RtcService.RtcBinder? = null

    private var mySignalingBinder: SignalingService.SignalingBinder? = null

    private val connectionRtc = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Assumes RtcService returns its own RtcBinder, since any other IBinder type would
            // throw ClassCastException here.
            myRtcBinder = service as RtcService.RtcBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }

    private val connectionSignaling = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Like the RTC connection, the cast relies on SignalingService handing back a
            // SignalingBinder.
            mySignalingBinder = service as SignalingService.SignalingBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }

    }

    /**
     * May return null before the bind completes.
     */
    fun getRtcServiceBinder() = myRtcBinder

    fun getSignalingServiceBinder() = mySignalingBinder

    /**
     * An open "call_float" float takes the Back press first; otherwise super hands it to the
     * dispatcher callbacks.
     */
    override fun onBackPressed() {
        if (EasyFloat.isShow("call_float")) {
            EasyFloat.dismiss("call_float")
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Created lazily through MessageViewModelFactory and kept across configuration changes, so the
     * observers below reattach to the same instance.
     */
    private val messageViewModel: MessageViewModel by viewModels { MessageViewModelFactory() }

    override fun onDestroy() {
        // Unbinds both connections bound in onCreate, and must run before super.onDestroy while
        // the activity is still a valid context.
        unbindService(connectionRtc)
        unbindService(connectionSignaling)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(FinishActivityOnBackPressedCallback())
        messageViewModel.apply {
            // Each chat request replaces the current fragment and is added to the back stack, so
            // Back returns to the previous screen.
            toCahtMessage.observeNew { messageObject ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, ChatMessageFragment.newInstance(messageObject))
                    .addToBackStack(null)
                    .commit()
            }
            toGroupFriendInvite.observeNew { groupId ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, GroupInviteMembersFragment.newInstance(groupId))
                    .addToBackStack(null)
                    .commit()
            }
            // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts as
            // long as this activity.
            bindService(
                Intent(
                    this@MessageActivity,
                    RtcService::class.java
                ),
                connectionRtc,
                BIND_AUTO_CREATE
            )
            bindService(
                Intent(
                    this@MessageActivity,
                    SignalingService::class.java
                ),
                connectionSignaling, BIND_AUTO_CREATE
            )
            // Group objects open GroupInfoFragment and User objects open UserInfoFragment. Any
            // other MessageObject subtype yields null, so the let block is skipped and no
            // transaction happens.
            toObjectInfo.observeNew { messageObject ->
                (when (messageObject) {
                    is MessageObject.Group -> GroupInfoFragment.newInstance(messageObject.id)
                    is MessageObject.User -> UserInfoFragment.newInstance(messageObject.id)
                    else -> null
                })?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, it)
                        .addToBackStack(null)
                        .commit()
                }
            }
            // The RtcMessage crosses to RtcActivity as a Gson JSON string rather than as a
            // Parcelable.
            toRtcCall.observeNew { rtcMessage: RtcMessage ->
                val rtcMessageJson = Gson().toJson(rtcMessage)
                RtcActivity.start(this@MessageActivity, rtcMessageJson, false)
            }
        }

        // Runs only when savedInstanceState is null. After recreation the fragment manager
        // restores the existing fragments, and adding another would stack a duplicate. With no
        // carrier extra, nothing is shown.
        savedInstanceState ?: if (intent.hasExtra(DATA_MESSAGE_CARRIER)) {
            val messageCarrier =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    // The !! throws if the extra key exists but holds null or an object of another
                    // type.
                    intent.getParcelableExtra(DATA_MESSAGE_CARRIER, MessageCarrier::class.java)!!
                else
                    intent.getParcelableExtra<MessageCarrier>(DATA_MESSAGE_CARRIER)!!

            val firstFragment = when (messageCarrier) {
                is MessageCarrier.GroupInfo -> {
                    // Page 0 opens the info screen and any other page opens chat. For example,
                    // GroupInfo with page 1 becomes ChatMessageFragment for a Group holding that
                    // id, with its name left empty.
                    when (messageCarrier.page) {
                        0 -> GroupInfoFragment.newInstance(messageCarrier.id)
                        else -> ChatMessageFragment.newInstance(
                            MessageObject.Group(
                                id = messageCarrier.id,
                                name = ""
                            )
                        )
                    }
                }

                is MessageCarrier.UserInfo -> {
                    when (messageCarrier.page) {
                        0 -> UserInfoFragment.newInstance(messageCarrier.id)
                        else -> ChatMessageFragment.newInstance(
                            MessageObject.User(
                                id = messageCarrier.id,
                                name = ""
                            )
                        )
                    }
                }
            }

            // This first fragment is not added to the back stack, so it is the root screen and
            // Back from it falls through to the activity's own handling.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, firstFragment)
                .commit()
        } else {}
    }

}
