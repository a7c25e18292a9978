/*
 * Hosts the chat screens. It binds the download, RTC and signaling services, swaps chat fragments
 * into one container, and opens other activities when the view model emits navigation events. The
 * RTC and signaling binders are kept in fields that the companion helpers and the login-expiry
 * handler read, so those fields stay null until each connection completes. A version check runs at
 * the end of onCreate. Its upgrade dialog asks the view model to download the package, and the
 * download id it then reports arms a receiver that hands the finished file to the system
 * installer.
 */
package com.quatabex.tianshutong.ui.chat

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.databinding.ActivityChatBinding
import com.quatabex.tianshutong.expand.ReceiverExported
import com.quatabex.tianshutong.expand.default
import com.quatabex.tianshutong.expand.registerReceiverAuto
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.service.dowload.DownloadService
import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage
import com.quatabex.tianshutong.service.websocket.model.ConnectionClose
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.back.ExitAppOnBackPressedCallback
import com.quatabex.tianshutong.ui.base.BaseActivity
import com.quatabex.tianshutong.ui.chat.fragment.apply.ApplyFragment
import com.quatabex.tianshutong.ui.chat.fragment.card.CardFragment
import com.quatabex.tianshutong.ui.chat.fragment.chat.ChatFragment
import com.quatabex.tianshutong.ui.chat.fragment.contacts.AddFriendsFragment
import com.quatabex.tianshutong.ui.chat.fragment.group.CreateGroupFragment
import com.quatabex.tianshutong.ui.community.CommunityActivity
import com.quatabex.tianshutong.ui.message.MessageActivity
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import com.quatabex.tianshutong.ui.message.rtc.GlobalFloatManager
import com.quatabex.tianshutong.ui.message.rtc.RtcActivity
import com.quatabex.tianshutong.ui.webview.WebViewActivity
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import resource.R_string
import java.io.File

class ChatActivity : BaseActivity<ActivityChatBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered before any fragment transaction, so it sits under any
        // back-stack entries that the fragment manager handles first.
        onBackPressedDispatcher.addCallback(ExitAppOnBackPressedCallback())
        bindService(DownloadService::class.java, DownloadService.DownloadBinder::class.java)

        val intentRtcService = Intent(this, RtcService::class.java)
        // BIND_AUTO_CREATE starts RtcService if it is not running. The binder arrives later
        // through connectionRtc, not from this call.
        bindService(intentRtcService, connectionRtc, BIND_AUTO_CREATE)

        val intentSignalingService = Intent(this, SignalingService::class.java)
        bindService(intentSignalingService, connectionSignaling, BIND_AUTO_CREATE)

        // Each emitted download id registers its own receiver. Every DOWNLOAD_COMPLETE broadcast
        // reaches all of them, so the id check below keeps each receiver to its own download.
        chatViewModel.downloadApk.observe(this) { downloadId ->

            registerReceiverAuto(
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ReceiverExported.EXPORTED
            ) { _, intent, _ ->
                if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {

                    // -1 is the fallback when the broadcast carries no id. If downloadId is 42, a
                    // broadcast for 42 passes, while one for 17 or one with no id does nothing.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (id != -1L && id == downloadId) {
                        val downloadManager = App.application.getSystemService(DownloadManager::class.java)
                        val query = DownloadManager.Query().setFilterById(id)
                        // The query holds one row at most because it filters by a single id, and
                        // use closes the cursor however the block exits.
                        downloadManager!!.query(query)?.use { it.run {
                            // An empty cursor (for example, if the download entry was removed)
                            // leaves the whole receiver lambda without installing anything.
                            if (!moveToFirst()) return@registerReceiverAuto

                            // getColumnIndex returns -1 when the column is absent, and that case
                            // skips the install.
                            val columnIndex = getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                            if (columnIndex != -1) {
                                val localUri = Uri.parse(getString(columnIndex))
                                val filePath = localUri.path!!
                                val file = File(filePath)

                                // The installer cannot read a raw file path from another app, so
                                // the file is exposed as a content URI. The authority must match
                                // the package name plus ".fileprovider", or getUriForFile throws.
                                val uri = FileProvider.getUriForFile(App.application,
                                    App.application.packageName + ".fileprovider",
                                    file)

                                // Open the downloaded package with the system installer
                                val installIntent = Intent(Intent.ACTION_VIEW).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // This grants the installer read access to the content URI for
                                    // the launched activity.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    setDataAndType(uri, "application/vnd.android.package-archive")
                                }
                                startActivity(installIntent)
                            }
                            close()
                        } }
                    }
                }
            }


        }
        // Fragment navigation replaces whatever is in R.id.container. The four animations cover
        // enter, exit, pop-enter and pop-exit, and addToBackStack lets Back restore the previous
        // fragment. The same pattern repeats for apply, add-friends and create-group.
        chatViewModel.toCard.observeNew {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, CardFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        chatViewModel.toMessage.observeNew {
            val intent = Intent(this, MessageActivity::class.java)
            // With FLAG_ACTIVITY_NEW_TASK, MessageActivity is launched in a new task rather than
            // this activity's task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("MessageCarrier", it)
            startActivity(intent)
        }
        chatViewModel.toApply.observeNew {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, ApplyFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        chatViewModel.toAddFriends.observeNew {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, AddFriendsFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        chatViewModel.toCreateGroup.observeNew {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.container, CreateGroupFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
        chatViewModel.toProtocol.observeNew {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", it)
            startActivity(intent)
        }
        chatViewModel.toLogin.observeNew {
            // Local expiry state is set first. The logout call is skipped if the signaling service
            // has not connected yet, because the binder is still null.
            setLoginExpired()
            mySignalingBinder?.logout()
        }
        chatViewModel.toCommunity.observeNew {
            val intent = Intent(this, CommunityActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        chatViewModel.checkAppVersionResult.observe(this) { version ->
            version ?: return@observe
            MessageDialog.build().default()
                .setTitle(R_string(R.string.dialog_check_new_version))
                .setMessage(R_string(R.string.dialog_new_app_version, version.version ?: ""))
                .setOkButton(R_string(R.string.dialog_btn_download_and_upgrade))
                .setCancelButton(R_string(R.string.dialog_btn_cancel))
                .also { dialog ->
                    dialog.setOkButtonClickListener(OnDialogButtonClickListener<MessageDialog> { _, _ ->
                        // A version without an Android link has nothing to download.
                        version.androidAppDownloadUrl?.let { chatViewModel.downloadApk(it, R_string(R.string.app_version, version.version ?: "")) }
                        false
                    })
                    dialog.setCancelButtonClickListener(ChatDialogListener())
                    dialog.show()
                }
        }

        // On recreation the fragment manager restores the existing fragment, so adding
        // ChatFragment again would stack a duplicate. It is not added to the back stack, so it
        // stays the root of the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ChatFragment.newInstance())
                .commitAllowingStateLoss()
        }

        // Each key is observed for this activity's lifecycle. The observers receive this activity
        // and an integer that they are built with.
        LiveEventBus.get("100", String::class.java).observe(this, ChatObserver(this, 0)::onChanged)
        LiveEventBus.get("101", String::class.java).observe(this, ChatObserver(this, 1)::onChanged)
        LiveEventBus.get("102", String::class.java).observe(this, ChatConnectionObserver(0)::onChanged)

        // Close the floating call window and tell the RTC service to end the call
        LiveEventBus.get("103", String::class.java).observe(this, ChatObserver(this, 3)::onChanged)
        LiveEventBus.get("104", String::class.java).observe(this, ChatObserver(this, 4)::onChanged)
        LiveEventBus.get("106", String::class.java).observe(this, ChatObserver(this, 5)::onChanged)

        // This subscribes by event type instead of a string key, so any posted ConnectionClose
        // reaches this observer.
        LiveEventBus.get(ConnectionClose::class.java).observe(this, ChatConnectionObserver(1)::onChanged)

        chatViewModel.checkAppVersion()
    }

    override fun onDestroy() {
        // Both services bound in onCreate are unbound before super, while the activity is still a
        // valid context.
        unbindService(connectionRtc)
        unbindService(connectionSignaling)
        super.onDestroy()
    }

    /**
     * The view model is created lazily on first access in onCreate, and it survives configuration
     * changes.
     */
    private val chatViewModel: ChatViewModel by viewModels { ChatViewModelFactory() }

    /**
     * This is null until onServiceConnected runs. The companion call helpers treat null as "not in
     * a call".
     */
    private var myRtcBinder: RtcService.RtcBinder? = null
    private var mySignalingBinder: SignalingService.SignalingBinder? = null

    private val connectionRtc = object: ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast throws ClassCastException if the service returns a binder of any other
            // type.
            myRtcBinder = service as RtcService.RtcBinder
        }

        // The field keeps the old binder after an unexpected disconnect.
        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private val connectionSignaling = object: ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mySignalingBinder = service as SignalingService.SignalingBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private val json = Json {
        // Properties still holding their default values are left out of the JSON this instance
        // encodes.
        encodeDefaults = false
    }

    companion object {
        @JvmStatic
        fun startRtcCallWithTypeZero(activity: ChatActivity, message: String) = with(activity) {
            // If a call is already active, the method returns without starting another. A null
            // binder does not block the start, because null is not equal to true.
            if(myRtcBinder?.isInCall == true) return@with
            val userMessage = Gson().fromJson(message, UserMessage::class.java)

            // The call id joins the two user ids, so sendId 7 and recvId 12 give "7_12". This
            // method passes 0 as the first argument, and the other two helpers pass 1.
            val rtcMessage = RtcMessage(
                    0,
                    1,
                    userMessage.sendId.toString(),
                    userMessage.recvId.toString(),
                    "${userMessage.sendId}_${userMessage.recvId}")
            // The message is re-serialized with Gson because RtcActivity.start takes a JSON string
            // rather than an object.
            val rtcMessageJson = Gson().toJson(rtcMessage)
            RtcActivity.start(this, rtcMessageJson, false)
        }

        @JvmStatic
        fun startRtcCallWithTypeOne(activity: ChatActivity, message: String) = with(activity) {
            if(myRtcBinder?.isInCall == true) return@with
            val userMessage = Gson().fromJson(message, UserMessage::class.java)

            // This builds the same RtcMessage as startRtcCallPrimary, with first argument 1 and
            // second argument 1.
            val rtcMessage = RtcMessage(
                    1,
                    1,
                    userMessage.sendId.toString(),
                    userMessage.recvId.toString(),
                    "${userMessage.sendId}_${userMessage.recvId}")
            val rtcMessageJson = Gson().toJson(rtcMessage)
            RtcActivity.start(this, rtcMessageJson, false)
        }

        @JvmStatic
        fun startRtcCallPrimary(activity: ChatActivity, message: String) = with(activity) {
            if(myRtcBinder?.isInCall == true) return@with
            val userMessage = Gson().fromJson(message, UserMessage::class.java)

            // This is the same construction as in startRtcCallWithTypeOne, so the two helpers
            // produce identical RtcActivity starts for the same message.
            val rtcMessage = RtcMessage(
                    1,
                    1,
                    userMessage.sendId.toString(),
                    userMessage.recvId.toString(),
                    "${userMessage.sendId}_${userMessage.recvId}")
            val rtcMessageJson = Gson().toJson(rtcMessage)
            RtcActivity.start(this, rtcMessageJson, false)
        }

        @JvmStatic
        fun ignoreMessage(message: String) {
        }

        @JvmStatic
        fun dismissFloatWindowFirst(activity: ChatActivity, message: String) = with(activity) {
            // Nothing is dismissed or ended unless the float window reports it is showing. Each
            // call constructs a new GlobalFloatManager for the check and another for the
            // dismissal.
            if(GlobalFloatManager().isShowing()) {
                GlobalFloatManager().dismiss()
                // emit is a suspend function, so it runs in a coroutine tied to the activity
                // lifecycle. If the activity is destroyed first, that coroutine is cancelled.
                lifecycleScope.launch {
                    RtcService.ServiceCommands.commandFlow.emit("END_CALL")
                }
            }
        }

        @JvmStatic
        fun dismissFloatWindowSecond(activity: ChatActivity, message: String) = with(activity) {
            // This is the same float-window check and END_CALL command as dismissFloatWindowFirst.
            if(GlobalFloatManager().isShowing()) {
                GlobalFloatManager().dismiss()
                lifecycleScope.launch {
                    RtcService.ServiceCommands.commandFlow.emit("END_CALL")
                }
            }
        }

        @JvmStatic
        fun dismissFloatWindowThird(activity: ChatActivity, message: String) = with(activity) {
            // This is the same check and command again. The message argument is not read in any of
            // the three variants.
            if(GlobalFloatManager().isShowing()) {
                GlobalFloatManager().dismiss()
                lifecycleScope.launch {
                    RtcService.ServiceCommands.commandFlow.emit("END_CALL")
                }
            }
        }

        @JvmStatic
        fun showNetworkUnavailableToast(connectionClose: ConnectionClose) {
            // Only the network-unavailable close code shows a toast. Any other close code does
            // nothing here.
            if(connectionClose.code == ConnectionClose.ERROR_NETWORK_NOT_AVAILABLE) {
                Toast.info(R_string(R.string.toast_network_not_available))
            }
        }

        @JvmStatic
        fun onCancelClick(dialog: MessageDialog?, view: View?) = false
    }
}
