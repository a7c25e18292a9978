/*
 * Drives the chat screens by holding query keys for four paged lists, navigation events, and the
 * results of network calls made through four repositories. Each paged list is a MutableStateFlow
 * whose value flatMapLatest turns into a new Pager, so a load method swaps the source while pages
 * are cached in viewModelScope. The other methods launch coroutines in viewModelScope and publish
 * their outcome into LiveData. Sent messages that succeed are also written to the local database,
 * and each write is announced on the LiveEventBus key refreshMessage. Disbanding a group and
 * deleting a friend post their own bus keys.
 */
package com.quatabex.tianshutong.ui.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.structure.request.GroupMessageReq
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.network.structure.response.PrivateMessageRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.service.websocket.action.receive.GroupMessage
import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage as WebSocketUserMessage
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.message.model.FriendInviteParameter
import com.quatabex.tianshutong.ui.message.model.MessageObject
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import com.quatabex.tianshutong.ui.message.paging.FriendsPagingSource
import com.quatabex.tianshutong.ui.message.paging.GroupMessageContentPagingSource
import com.quatabex.tianshutong.ui.message.paging.MemberOrActionPagingSource
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.MessageContentRepostory
import com.quatabex.tianshutong.ui.repository.MessageRepostory
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * The opt-in covers flatMapLatest, which kotlinx.coroutines marks experimental. The repositories
 * are passed in, while the local database and login data are reached through
 * AppDatabase.getInstance().
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MessageViewModel(
    private val chatMessageRepostory: ChatMessageRepostory,
    private val messageRepostory: MessageRepostory,
    private val messageContentRepostory: MessageContentRepostory,
    private val contactsRepostory: ContactsRepostory
) :
    ViewModel() {

    // 获取群组成员或群组销毁信息
    private val _queryMemberOrAction = MutableStateFlow<Long?>(null)
    /**
     * flatMapLatest also runs on the start value, so a pager is built for a null group id before
     * loadMemberOrAction is called. Each new id cancels the previous pager flow and starts again
     * from the first page.
     */
    val queryMemberOrAction = _queryMemberOrAction.flatMapLatest {
        Pager(
            PagingConfig(pageSize = 10)
        ) {
            MemberOrActionPagingSource(messageRepostory, it)
        }.flow.cachedIn(viewModelScope)
    }

    private val _queryGroupMessageContent = MutableStateFlow<MessageObject?>(null)
    /**
     * A MessageObject equal to the current one is dropped by the StateFlow, so setting it again
     * does not reload the content pages.
     */
    val queryGroupMessageContent = _queryGroupMessageContent.flatMapLatest {
        Pager(
            PagingConfig(pageSize = 100)
        ) {
            GroupMessageContentPagingSource(messageContentRepostory, it)
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * The start value of -1 pages nothing until loadUserMessage names a sender.
     */
    private val _queryLocalUserMessageContent = MutableStateFlow(-1L)
    val queryLocalUserMessageContent = _queryLocalUserMessageContent.flatMapLatest {
        Pager(
            PagingConfig(pageSize = 30)
        ) {
            // This source comes from the local database's DAO rather than a repository and is
            // paged 30 rows at a time by sender id.
            AppDatabase.getInstance().userMessageDao().queryUserMessageBySendIdForPage(it)
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * Carries no data. It only signals that the repository's user-message load has called back.
     */
    private val _loadingResultsMessageContent = MutableLiveData<Unit>()

    val loadingResultsMessageContent: LiveData<Unit> = _loadingResultsMessageContent

    private val _queryFriendInvite = MutableStateFlow<FriendInviteParameter?>(null)
    val queryFriendInvite = _queryFriendInvite.flatMapLatest {
        Pager(
            PagingConfig(pageSize = 100)
        ) {
            FriendsPagingSource(contactsRepostory, it)
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * Holds the whole Result, so observers must check for success or failure themselves.
     */
    private val _userInfo: MutableLiveData<Result<UserRes>> = MutableLiveData()
    val userInfo: LiveData<Result<UserRes>> = _userInfo

    private val _groupInfo: MutableLiveData<Result<GroupRes>> = MutableLiveData()
    val groupInfo: LiveData<Result<GroupRes>> = _groupInfo

    /**
     * Like the other to* fields, this keeps its last value, so an observer that attaches later
     * receives it again.
     */
    private val _toCahtMessage: MutableLiveData<MessageObject> = MutableLiveData()
    val toCahtMessage: LiveData<MessageObject> = _toCahtMessage

    private val _toObjectInfo: MutableLiveData<MessageObject> = MutableLiveData()
    val toObjectInfo: LiveData<MessageObject> = _toObjectInfo

    private val _toGroupFriendInvite: MutableLiveData<Long> = MutableLiveData()
    val toGroupFriendInvite: LiveData<Long> = _toGroupFriendInvite

    private val _toRtcCall: MutableLiveData<RtcMessage> = MutableLiveData()
    val toRtcCall: LiveData<RtcMessage> = _toRtcCall

    // 发送消息结果
    private val _sendMessageResult: MutableLiveData<Result<*>> = MutableLiveData()
    val sendMessageResult: LiveData<Result<*>> = _sendMessageResult

    /**
     * With encodeDefaults=false, properties equal to their defaults are left out of the JSON. In
     * the private-message conversion below, the decoded object therefore falls back to its own
     * defaults for them.
     */
    private val json = Json {
        encodeDefaults = false
    }

    /**
     * 加载群组成员或群组销毁信息
     */
    fun loadMemberOrAction(groupId: Long) {
        // The StateFlow ignores an id equal to the current one, so repeating the same group id
        // does not rebuild the pager.
        _queryMemberOrAction.value = groupId
    }

    fun loadMessageContent(messageObject: MessageObject?) {
        _queryGroupMessageContent.value = messageObject
    }

    fun friendList(groupId: Long, name: String? = null) {
        // A new parameter object is built on each call, so changing either the group id or the
        // name can switch the friend pager.
        _queryFriendInvite.value = FriendInviteParameter(groupId, name)
    }

    fun loadUserId(id: Long) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so setValue is used directly after the
            // suspend call returns.
            _userInfo.value = messageRepostory.findUserInfo(id)
        }
    }

    fun loadUserMessage(sendId: Long) {
        // The local pager is pointed at this sender before the repository load begins.
        _queryLocalUserMessageContent.value = sendId
        viewModelScope.launch {
            messageContentRepostory.loadUserMessage(sendId) {
                // postValue is used because the callback may run off the main thread. Several
                // posts made before delivery reach observers as one.
                _loadingResultsMessageContent.postValue(Unit)
            }
        }
    }

    fun loadGroupInfo(id: Long) {
        viewModelScope.launch {
            _groupInfo.value = messageRepostory.findGroupInfo(id)
        }
    }

    fun toCahtMessage(messageObject: MessageObject? = null) {
        // A null argument is ignored, so no navigation event is emitted.
        if (messageObject != null) {
            _toCahtMessage.value = messageObject
        }
    }

    // 聊天界面前往群聊信息界面或个人聊天信息界面
    fun toObjectInfo(messageObject: MessageObject? = null) {
        if (messageObject != null) {
            _toObjectInfo.value = messageObject
        }
    }

    fun toGroupFriendInvite(groupId: Long) {
        _toGroupFriendInvite.value = groupId
    }

    fun toRtcCall(params: RtcMessage) {
        _toRtcCall.value = params
    }

    // 发送消息
    fun sendMessage(messageObject: MessageObject, content: String, type: Int) {
        viewModelScope.launch {
            when (messageObject) {
                is MessageObject.Group -> {
                    val result = messageContentRepostory.sendGroupMessage(
                        GroupMessageReq(messageObject.id, content, type)
                    )
                    // A local write happens only when the send succeeded and the response carries
                    // a non-null id. That id, converted to Long, is stored with the message.
                    result.getOrNull()?.id?.let {
                        // A LoginDataSource is built on each send from the shared database's DAOs.
                        val loginDataSource = LoginDataSource(
                            AppDatabase.getInstance().tokenDao(),
                            AppDatabase.getInstance().userDao()
                        )
                        // 将已发送的群消息写入本地
                        withContext(Dispatchers.IO) {
                            // The active user is read on Dispatchers.IO. If there is none, the
                            // local write is skipped, but the send result below is still
                            // published.
                            val user = loginDataSource.userByActivation()
                            if (user == null) {
                                return@withContext
                            }
                            // The time stamp is the device clock at the moment of writing.
                            val groupMessage = GroupMessage(
                                null,
                                content,
                                messageObject.id,
                                it.toLong(),
                                null,
                                null,
                                user.id.toLong(),
                                user.nickName,
                                System.currentTimeMillis(),
                                type
                            )
                            chatMessageRepostory.writeGroupMessage(groupMessage) {
                                LiveEventBus.get<Unit>("refreshMessage").post(Unit)
                            }
                        }
                    }
                    // This line runs only after the IO block has finished. Both successful and
                    // failed group sends are published here.
                    _sendMessageResult.value = result
                }

                is MessageObject.User -> {
                    val result = messageContentRepostory.sendUserMessage(
                        PrivateMessageReq(messageObject.id, content, type)
                    )
                    // The response is turned into the websocket UserMessage type by a JSON round
                    // trip. It is encoded through the nullable serializer to a JsonElement,
                    // printed, and then decoded, so the two classes must share field names.
                    result.getOrNull()?.let {
                        // 将私聊响应转换为本地保存的用户消息
                        val privateMessageStr = json.encodeToJsonElement<PrivateMessageRes?>(
                            PrivateMessageRes.serializer().nullable,
                            it
                        ).toString()
                        // ignoreUnknownKeys keeps its default here. A key in the response that
                        // UserMessage lacks therefore makes decoding throw inside this coroutine.
                        val userMessage = json.decodeFromString<WebSocketUserMessage>(privateMessageStr)
                        chatMessageRepostory.writeUserMessage(userMessage) {
                            LiveEventBus.get<Unit>("refreshMessage").post(Unit)
                        }
                        _sendMessageResult.value = result
                    }
                }
            }
        }
    }

    fun sendMessageRtc(recvId: Long, content: String, type: Int) {
        viewModelScope.launch {
            // Sends without writing anything locally. The Result is published whether the call
            // succeeded or failed.
            val result = messageContentRepostory.sendUserMessage(
                PrivateMessageReq(recvId, content, type)
            )
            _sendMessageResult.value = result
        }
    }

    //***************群聊相关************************
    // 禁用所有成员
    fun muteAll(groupId: Long? = null, isMuted: Boolean) {
        viewModelScope.launch {
            // A null group id makes this call do nothing. The repository's result is not used.
            if (groupId != null) {
                messageRepostory.muted(groupId, isMuted)
            }
        }
    }

    // 自动审核成员
    fun autoCheck(groupId: Long? = null, autoCheck: Boolean) {
        viewModelScope.launch {
            // As with muteAll, a null id does nothing and the outcome is discarded.
            if (groupId != null) {
                messageRepostory.autoCheck(groupId, autoCheck)
            }
        }
    }

    // 解散群聊
    fun disbandedGroup(groupId: Long? = null) {
        viewModelScope.launch {
            if (groupId != null) {
                val result = messageRepostory.deleteGroup(groupId)
                // deleteGroup is posted only when the delete succeeded.
                if (result.isSuccess) {
                    LiveEventBus.get<Unit>("deleteGroup").post(Unit)
                }
            }
        }
    }

    // 邀请朋友加入群聊
    fun inviteToGroup(groupId: Long, friendIds: List<Long>) {
        viewModelScope.launch {
            // The outcome of the invite is not published.
            contactsRepostory.inviteToGroup(groupId, friendIds)
        }
    }

    // 加入或移出黑名单
    fun blacklist(friendId: Long, isAdd: Boolean) {
        viewModelScope.launch {
            contactsRepostory.blacklist(friendId, isAdd)
        }
    }

    // 删除好友
    fun delFriend(friendId: Long) {
        viewModelScope.launch {
            contactsRepostory.delFriend(friendId)
            // This is posted after the delete call returns, whatever its outcome.
            LiveEventBus.get<Unit>("friendsApply").post(Unit)
        }
    }

    private val _rtcToken: MutableLiveData<String?> = MutableLiveData()
    val rtcToken: LiveData<String?> = _rtcToken

    fun getRtcToken(userId: String, channelId: String) {
        viewModelScope.launch {
            val result = messageContentRepostory.getRtcToken(userId, channelId)
            // A failed call and a missing token both leave null in rtcToken.
            _rtcToken.value = result.getOrNull()?.token
        }
    }
}
