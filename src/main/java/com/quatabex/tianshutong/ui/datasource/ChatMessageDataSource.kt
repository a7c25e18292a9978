/*
 * Keeps the local conversation list in step with incoming websocket messages. Each save method
 * stores the raw message where a table exists for it, then finds or creates the single session row
 * for that conversation and rewrites its time and latest text. Sessions are keyed by object id and
 * type for groups (0) and users (3), and by type alone for system notifications (1) and friend
 * requests (2). Group and user names and avatars are fetched over the network on every message.
 * Several query methods also create a missing session, so reads can write rows.
 */
package com.quatabex.tianshutong.ui.datasource

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.dao.ChatMessageDao
import com.quatabex.tianshutong.database.dao.SystenMessageDao
import com.quatabex.tianshutong.database.dao.UserMessageDao
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.service.websocket.action.receive.FriendRequestMessage
import com.quatabex.tianshutong.service.websocket.action.receive.GroupMessage
import com.quatabex.tianshutong.service.websocket.action.receive.SystemMessage
import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.R_string

/**
 * Holds no state of its own. All data lives behind the three DAOs, and the two network sources are
 * used only to look up names and avatars.
 */
class ChatMessageDataSource(
    private val chatMessageDao: ChatMessageDao,
    private val userMessageDao: UserMessageDao,
    private val systenMessageDao: SystenMessageDao,
    private val userNetworkDataSource: UserNetworkDataSource,
    private val groupNetworkDataSource: GroupNetworkDataSource,
) {
    /**
     * sendTime is read as epoch milliseconds and turned into wall-clock time in the device's
     * default zone. A sendTime of 0 therefore shows as the epoch instant in that zone.
     */
    suspend fun saveGroupMessage(groupMessage: GroupMessage) {
        // 查找群ID对应群名称和群图标
        val sessionChatMessage = chatMessageDao.findByObjectIdAndType(groupMessage.groupId, 0)
        // getOrNull turns a failed lookup into null. groupName then becomes an empty string, and
        // on update that empty name replaces whatever name was stored.
        val group = groupNetworkDataSource.findGroup(groupMessage.groupId).getOrNull()
        val groupName = group?.name ?: ""
        if (sessionChatMessage != null) {
            val groupAvatar = group?.headImageThumb ?: group?.cardUrl ?: ""
            // copy keeps the stored id and isPinned, so a pinned group stays pinned. On update the
            // avatar falls back from headImageThumb to cardUrl, then to an empty string.
            val newSessionMessage = sessionChatMessage.copy(
                name = groupName, avatar = groupAvatar,
                lastDateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(
                        groupMessage.sendTime
                    ), ZoneId.systemDefault()
                ),
                latestNews = groupMessage.content
            )
            chatMessageDao.updateSuspend(newSessionMessage)
        } else {
            // A new session takes only headImageThumb. Unlike the update path, there is no cardUrl
            // fallback here.
            val groupAvatar = group?.headImageThumb ?: ""
            // 如果会话不存在则创建
            val newSessionMessage = ChatMessage(
                objectId = groupMessage.groupId,
                type = 0,
                name = groupName,
                avatar = groupAvatar,
                lastDateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(
                        groupMessage.sendTime
                    ), ZoneId.systemDefault()
                ),
                latestNews = groupMessage.content,
                isPinned = false
            )
            chatMessageDao.saveSuspend(newSessionMessage)
        }
    }

    /**
     * Stores the raw message first, then moves the sender's session to this message. The session
     * is keyed by sendId, so all messages from one sender share one session row.
     */
    suspend fun saveUserMessage(userMessage: UserMessage) {
        // 查找用户ID对应昵称和头像
        val sessionChatMessage = chatMessageDao.findByObjectIdAndType(userMessage.sendId, 3)
        val user = userNetworkDataSource.findById(userMessage.sendId).getOrNull()
        // Sender name and avatar are copied into the row as they were when the message arrived.
        // Later profile changes don't alter rows already saved.
        userMessageDao.saveSuspend(
            com.quatabex.tianshutong.database.entity.UserMessage(
                messageId = userMessage.id,
                sendId = userMessage.sendId,
                sendName = user?.nickName ?: "",
                sendAvatar = user?.headImageThumb ?: "",
                recvId = userMessage.recvId,
                content = userMessage.content,
                type = userMessage.type,
                status = userMessage.status,
                sendTime = userMessage.sendTime
            )
        )
        if (sessionChatMessage != null) {
            val newSessionMessage = sessionChatMessage.copy(
                name = user?.nickName ?: "", avatar = user?.headImageThumb ?: "",
                lastDateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(
                        userMessage.sendTime
                    ), ZoneId.systemDefault()
                ),
                latestNews = userMessage.content
            )
            chatMessageDao.updateSuspend(newSessionMessage)
        } else {
            // 如果会话不存在则创建
            val newSessionMessage = ChatMessage(
                objectId = userMessage.sendId,
                type = 3,
                name = user?.nickName ?: "",
                avatar = user?.headImageThumb ?: "",
                lastDateTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(
                        userMessage.sendTime
                    ), ZoneId.systemDefault()
                ),
                latestNews = userMessage.content,
                isPinned = false
            )
            chatMessageDao.saveSuspend(newSessionMessage)
        }
    }

    /**
     * Returns the largest seqNo among the rows queryMaxId yields, with a null seqNo counted as 0.
     * For seqNos [3, null, 7] the result is 7. No rows, or only null seqNos, gives 0.
     */
    suspend fun querySystemMessageMaxId(): Long {
        val systemMessages = systenMessageDao.queryMaxId()
        if (systemMessages.isEmpty()) return 0L
        val systemMessage = systemMessages.maxByOrNull { it.seqNo ?: 0L }
        return systemMessage?.seqNo ?: 0L
    }

    /**
     * Same pattern as the system variant, but over messageId. For ids [5, 9, 2] the result is 9,
     * and an empty result gives 0.
     */
    suspend fun queryUserMessageMaxId(): Long {
        val userMessages = userMessageDao.queryMaxId()
        if (userMessages.isEmpty()) return 0L
        val userMessage = userMessages.maxByOrNull { it.messageId }
        return userMessage?.messageId ?: 0L
    }

    suspend fun saveSystemMessage(systemMessage: SystemMessage) {
        // 系统消息表
        systenMessageDao.saveSuspend(
            com.quatabex.tianshutong.database.entity.SystemMessage(
                id = systemMessage.id,
                coverUrl = systemMessage.coverUrl,
                intro = systemMessage.intro,
                sendTime = systemMessage.sendTime,
                seqNo = systemMessage.seqNo,
                status = systemMessage.status,
                title = systemMessage.title,
                type = systemMessage.type
            )
        )

        // querySystemMessage creates the type-1 session if it is missing and returns it with its
        // stored id. That lets the update below hit an existing row instead of an unsaved one.
        val sessionChatMessage = querySystemMessage()
        val newSessionMessage = sessionChatMessage.copy(
            lastDateTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(
                    systemMessage.sendTime
                ), ZoneId.systemDefault()
            ),
            latestNews = systemMessage.title
        )
        // The system message's title, not its intro, becomes the session's preview text.
        chatMessageDao.updateSuspend(newSessionMessage)
    }

    suspend fun queryById(id: Int): ChatMessage? {
        return withContext(Dispatchers.IO) {
            chatMessageDao.findById(id)
        }
    }

    /**
     * A null result from the DAO becomes an empty mutable list, so callers never receive null.
     */
    suspend fun queryAll(): MutableList<ChatMessage> {
        return withContext(Dispatchers.IO) {
            chatMessageDao.findAllSuspend() ?: mutableListOf()
        }
    }

    suspend fun saveFriendsApplyMessages(friendRequestMessage: FriendRequestMessage) {
        // Every friend request feeds one shared type-2 session. Its time is the current clock
        // rather than a time carried by the message.
        val sessionMessage = chatMessageDao.findByTypeSuspend(2)
        if (sessionMessage == null) {
            val newSessionMessage = ChatMessage(
                type = 2,
                name = R_string(R.string.db_apply),
                lastDateTime = LocalDateTime.now(),
                latestNews = friendRequestMessage.content,
                isPinned = false
            )
            chatMessageDao.saveSuspend(newSessionMessage)
        } else {
            val newSessionMessage =
                sessionMessage.copy(lastDateTime = LocalDateTime.now(), latestNews = friendRequestMessage.content)
            chatMessageDao.updateSuspend(newSessionMessage)
        }
    }

    /**
     * Get-or-create on the IO dispatcher. After the first call there is exactly one type-1 session
     * for later calls and for saveSystemMessage to update.
     */
    suspend fun querySystemMessage(): ChatMessage {
        return withContext(Dispatchers.IO) {
            val sessionMessage = chatMessageDao.findByTypeSuspend(1)
            if (sessionMessage != null) {
                sessionMessage
            } else {
                val newSessionMessage =
                    ChatMessage(
                        type = 1,
                        name = R_string(R.string.db_system_notification),
                        isPinned = false
                    )
                chatMessageDao.saveSuspend(newSessionMessage)
                // Read back so the session carries the id the insert generated.
                chatMessageDao.findByTypeSuspend(1)!!
            }
        }
    }

    /**
     * Unlike querySystemMessage, this never creates the row. It returns null until
     * saveFriendsApplyMessages has run once.
     */
    suspend fun queryApply(): ChatMessage? {
        return chatMessageDao.findByTypeSuspend(2)
    }

    /**
     * Get-or-create for a user's session. A new row starts with an empty name until
     * saveUserMessage fills in the name and avatar.
     */
    suspend fun queryByUserId(userId: Long): ChatMessage {
        return withContext(Dispatchers.IO) {
            val sessionMessage = chatMessageDao.findByObjectIdAndType(userId, 3)
            if (sessionMessage != null) {
                sessionMessage
            } else {
                val newSessionMessage = ChatMessage(objectId = userId, type = 3, name = "", isPinned = false)
                chatMessageDao.saveSuspend(newSessionMessage)
                chatMessageDao.findByObjectIdAndType(userId, 3)!!
            }
        }
    }

    suspend fun delete(chatMessage: ChatMessage) {
        return withContext(Dispatchers.IO) {
            chatMessageDao.deleteSuspend(chatMessage)
        }
    }

    /**
     * Despite its name, this goes through updateSuspend, not saveSuspend. Pass a session already
     * read back from this class, which carries its stored id.
     */
    suspend fun save(chatMessage: ChatMessage) {
        return withContext(Dispatchers.IO) {
            chatMessageDao.updateSuspend(chatMessage)
        }
    }

    /**
     * Builds session objects in memory only, one per row the DAO query returns, and writes
     * nothing. A null sendTime falls back to 0, so the time shows as the epoch instant.
     */
    suspend fun queryAllUserMessage(): MutableList<ChatMessage> {
        val userMessages = userMessageDao.queryChatMessageBySendId()

        val messages = mutableListOf<ChatMessage>()
        for (userMessage in userMessages) {
            messages.add(
                ChatMessage(
                    0, userMessage.sendId, 3, userMessage.sendName, userMessage.sendAvatar,
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(userMessage.sendTime ?: 0L), ZoneId.systemDefault()),
                    userMessage.content, false, null
                )
            )
        }
        return messages
    }

    /**
     * Reads every row and deletes them as one vararg batch. A null list skips that table. Only the
     * session and user-message tables are cleared; stored system messages stay.
     */
    suspend fun clearMessage() {
        chatMessageDao.findAllSuspend()?.toTypedArray()?.let { chatMessages ->
            chatMessageDao.deleteAllSuspend(*chatMessages)
        }

        userMessageDao.findAllSuspend()?.toTypedArray()?.let { userMessages ->
            userMessageDao.deleteAllSuspend(*userMessages)
        }
    }
}
