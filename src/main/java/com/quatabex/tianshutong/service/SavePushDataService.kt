/*
 * Runs as a foreground service that stores pushed chat, group, friend-request and system messages
 * and then announces them on the event bus. onCreate builds the repository before subscribing to
 * five bus channels, and each channel hands its payload to a PushDataObserver with its own index.
 * The companion dispatch functions reach the private handlers, which decode the payload, launch
 * the repository write on the IO scope and post refresh events from the write callback. The
 * repository field, the scope and the isDebug flag are shared by all handlers.
 */
package com.quatabex.tianshutong.service

import android.content.Intent

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.database.entity.MessageType
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.notification.Notification
import com.quatabex.tianshutong.service.websocket.action.receive.FriendRequestMessage
import com.quatabex.tianshutong.service.websocket.action.receive.GroupMessage
import com.quatabex.tianshutong.service.websocket.action.receive.SystemMessage
import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import org.json.JSONObject

import permission.DebugLog

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Foreground service that stores pushed messages received over the event bus
 * and notifies observers once they are saved.
 */
class SavePushDataService : ForegroundService() {

    private var _chatMessageRepostory: ChatMessageRepostory? = null

    /**
     * Resolved once, on first use, from the nullable field, so any access before onCreate assigns
     * it throws; once resolved, the cached instance stays even after onDestroy clears the field.
     */
    private val chatMessageRepostory: ChatMessageRepostory by lazy { _chatMessageRepostory!! }

    private var disposable: Disposable? = null

    /**
     * Without ignoreUnknownKeys, decoding throws if a payload carries a key the target serializer
     * does not declare.
     */
    private val json = Json { encodeDefaults = false }
    /**
     * Cancelled in onDestroy, which also cancels any write still running.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var isDebug = false

    /**
     * cmd only appears in the debug log; every caller posts the same Unit on "refreshMessage".
     */
    private fun notificationRefresh(cmd: Int) {
        LiveEventBus.get(
            "refreshMessage", Unit::class.java
        ).post(Unit)
        if (isDebug) DebugLog.e("消息保存服务 notificationRefresh cmd:$cmd")
    }

    /**
     * Observers are bound to this service as lifecycle owner, so they stop with it; the numeric
     * keys match the cmd numbers the handlers log.
     */
    private fun subscription() {

        LiveEventBus.get("4", JSONObject::class.java)
            .observe(this, PushDataObserver(this, 0)::onChanged)

        LiveEventBus.get("3", JSONObject::class.java)
            .observe(this, PushDataObserver(this, 1)::onChanged)

        LiveEventBus.get("6", JSONObject::class.java)
            .observe(this, PushDataObserver(this, 2)::onChanged)

        // Unlike the other channels, this one carries a plain String rather than a JSONObject.
        LiveEventBus.get("add_friend", String::class.java)
            .observe(this, PushDataObserver(this, 3)::onChanged)

        LiveEventBus.get("5", JSONObject::class.java)
            .observe(this, PushDataObserver(this, 4)::onChanged)
    }


    override fun onCreate() {
        super.onCreate()

        bindForeground(NOTIFICATION_ID, Notification.Type.Message)

        if (isDebug) DebugLog.e("消息保存服务 onCreate  notificationId:$NOTIFICATION_ID")

        // Must be assigned before subscription() below, otherwise an early event would reach the
        // lazy property while the field is still null.
        _chatMessageRepostory = ChatMessageRepostory(
            ChatMessageDataSource(
                AppDatabase.getInstance().chatMessageDao(),
                AppDatabase.getInstance().userMessageDao(),
                AppDatabase.getInstance().systenMessageDao(),
                UserNetworkDataSource(),
                GroupNetworkDataSource()
            ), RelationApplyRepository(
                RelationApplyNetworkDataSource(), UserRepository(
                    LoginDataSource(AppDatabase.getInstance().tokenDao(),
                        AppDatabase.getInstance().userDao()), UserNetworkDataSource()
                )
            )
        )
        subscription()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field does not affect the lazy property if it has already been read.
        _chatMessageRepostory = null
        scope.cancel()
        disposable?.dispose()
        if (isDebug) DebugLog.e("消息保存服务 onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = super.onStartCommand(intent, flags, startId)
        // Reset on every start command; a null intent or a missing extra gives false, and events
        // before the first start are never debug-logged.
        isDebug = intent?.getBooleanExtra(DATA_IS_DEBUG, false) ?: false
        if (isDebug) DebugLog.e("消息保存服务 onStartCommand  isDebug:$isDebug  flags:$result")
        return result
    }

    companion object {
        private const val NOTIFICATION_ID = 3
        const val DATA_IS_DEBUG = "isDebug"

        @JvmStatic
        fun dispatchGroupMessage(service: SavePushDataService, content: JSONObject) = with(service) { scope.onGroupMessage(content) }

        @JvmStatic
        fun dispatchUserMessage(service: SavePushDataService, content: JSONObject) = with(service) { scope.onUserMessage(content) }

        @JvmStatic
        fun dispatchFriendRequest(service: SavePushDataService, content: JSONObject) = with(service) { scope.onFriendRequest(content) }

        @JvmStatic
        fun dispatchAddFriend(service: SavePushDataService, content: String) = with(service) { scope.onAddFriend(content) }

        @JvmStatic
        fun dispatchSystemMessage(service: SavePushDataService, content: JSONObject) = with(service) { scope.onSystemMessage(content) }
    }

    private fun CoroutineScope.onGroupMessage(content: JSONObject) {
        if (isDebug) DebugLog.e("消息保存服务 subscription cmd:4 message:$content")
        // Decoding happens before launch, so malformed JSON throws back to the dispatcher, because
        // this handler has no catch.
        val data = json.decodeFromString(
            GroupMessage.serializer(),
            content.toString()
        )
        launch {
            this@SavePushDataService.chatMessageRepostory.writeGroupMessage(data, {
                notificationRefresh(4)
                // Per-group channel, for example groupId 7 posts to "messageContent_groupId_7",
                // after the general refresh.
                LiveEventBus.get("messageContent_groupId_${data.groupId}", Unit::class.java)
                    .post(Unit)
            })
        }
    }

    private fun CoroutineScope.onUserMessage(content: JSONObject) {
        if (isDebug) DebugLog.e("消息保存服务 subscription cmd:3 message:$content")
        try {
            // JSONObject.get throws if "type" is absent, which the catch below logs; loading
            // messages are never stored, only their content is posted as a string.
            if (content["type"] == MessageType.LOADING.value) {
                LiveEventBus.get(
                    "ShowLoadingView", String::class.java
                ).post(content["content"].toString())
            } else {
                val data = json.decodeFromString(
                    UserMessage.serializer(),
                    content.toString()
                )
                launch {
                    this@SavePushDataService.chatMessageRepostory.writeUserMessage(data, {
                        notificationRefresh(3)
                        // Per-sender channel, for example sendId 42 posts to
                        // "messageContent_sendUserId_42".
                        LiveEventBus.get("messageContent_sendUserId_${data.sendId}", Unit::class.java)
                            .post(Unit)
                    })
               }
            }
        } catch (e: Exception) {
               // Logged whether or not debug is on, unlike the other messages.
               DebugLog.e("消息保存服务 subscription cmd:3 message:${content} error:${e.message}")
        }
    }

    private fun CoroutineScope.onFriendRequest(content: JSONObject) {
        if (isDebug) DebugLog.e("消息保存服务 subscription cmd:6 message:$content")
        val data = json.decodeFromString(
            FriendRequestMessage.serializer(),
            content.toString()
        )
        launch {
            // Friend requests post only "friendsApply", not the general "refreshMessage".
            this@SavePushDataService.chatMessageRepostory.writeFriendsApplyMessages(data) {
                LiveEventBus.get("friendsApply", Unit::class.java).post(Unit)
            }
        }
    }

    private fun CoroutineScope.onAddFriend(content: String) {
        if (isDebug) DebugLog.e("消息保存服务 subscription cmd:3 message: 自己发的添加好友")
        launch {
            // Built locally from the String payload instead of decoded, so this path cannot fail
            // on JSON.
            val data = FriendRequestMessage("已向${content}发送好友申请", 2)
            this@SavePushDataService.chatMessageRepostory.writeFriendsApplyMessages(data) {
                LiveEventBus.get("friendsApply", Unit::class.java).post(Unit)
            }
        }
    }

    private fun CoroutineScope.onSystemMessage(content: JSONObject) {
        if (isDebug) DebugLog.e("消息保存服务 subscription cmd:5 message:$content")
        val data = json.decodeFromString(
            SystemMessage.serializer(),
            content.toString()
        )
        launch {
            // System messages trigger only the general refresh; no per-conversation channel is
            // posted.
            this@SavePushDataService.chatMessageRepostory.writeSystemMessages(data, {
                notificationRefresh(5)
            })
        }
    }
}
