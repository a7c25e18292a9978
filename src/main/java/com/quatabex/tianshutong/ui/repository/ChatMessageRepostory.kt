/*
 * Reads and writes chat-list conversation rows through ChatMessageDataSource, and stores incoming
 * websocket friend-request, user, group and system messages. userMessageList merges direct-message
 * rows with a friend-application entry from friendApplyMessage, then sorts pinned rows first.
 * friendApplyMessage falls back to RelationApplyRepository when no stored application row exists.
 * Each write runs on Dispatchers.IO and calls the optional onSave after the data source returns.
 * Only user-message writes go through the shared mutex.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.database.entity.MessageType
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.service.websocket.action.receive.FriendRequestMessage
import com.quatabex.tianshutong.service.websocket.action.receive.GroupMessage
import com.quatabex.tianshutong.service.websocket.action.receive.SystemMessage
import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import resource.R_string

class ChatMessageRepostory(
    private val chatMessageDataSource: ChatMessageDataSource,
    private val relationApplyRepository: RelationApplyRepository
) {

    /**
     * Guards only saveUserMessage, so concurrent incoming user messages are saved one at a time;
     * the other write paths never take it.
     */
    private val mutex = Mutex()


    /**
     * A null name returns every row; otherwise all rows are loaded and filtered in memory by exact
     * name match.
     */
    suspend fun findList(name: String? = null): Result<List<ChatMessage>> {
        if (name == null)
            return Result.success(chatMessageDataSource.queryAll())
        return Result.success(chatMessageDataSource.queryAll().filter {
            it.name == name
        })
    }

    suspend fun userMessageList(name: String? = null): Result<List<ChatMessage>> {
        val result = mutableListOf<ChatMessage>()
        val datas = chatMessageDataSource.queryAllUserMessage()

        if (name == null) {
            result.addAll(datas)
        } else {
            result.addAll(datas.filter {
                it.name == name
            })
        }

        // Added after the name filter, so the application entry appears whatever name was passed.
        val apply = friendApplyMessage()
        if (apply != null) {
            result.add(apply)
        }


        // Pinned rows come first, most recently pinned first, with a null timestamp counted as 0;
        // ties fall back to the newest lastDateTime. For example, rows pinned at 200 and 100
        // precede every unpinned row, with 200 first.
        return Result.success(result.sortedWith(
            compareByDescending<ChatMessage> { it.isPinned }
                .thenByDescending { it.pinnedTimestamp ?: 0 }
                .thenByDescending { it.lastDateTime }
        ))
    }

    suspend fun friendApplyMessage(): ChatMessage? {
        val message = chatMessageDataSource.queryApply()
        if (message != null) {
            return message
        }

        // A stored application row wins. Otherwise, if the repository returns any applications, an
        // unsaved type 2 row is built, titled by db_apply and stamped with the current time. It
        // shows the first application's remark.
        val data = relationApplyRepository.applyList(0, "name")
        val friendApply = data.getOrNull()
        if (!friendApply.isNullOrEmpty()) {


            return ChatMessage(
                name = R_string(R.string.db_apply),
                latestNews = friendApply.firstOrNull()?.remark,
                type = 2,
                lastDateTime = LocalDateTime.now(),
                isPinned = false
            )
        }
        // Also reached when the repository call failed, because getOrNull then yields null.
        return null
    }

    suspend fun messageTop(id: Int, isPinned: Boolean) {
        // Pinning stores the current epoch millis, which drives the pinned order in
        // userMessageList; unpinning clears it to null. An unknown id changes nothing.
        val msg = chatMessageDataSource.queryById(id)
            ?.copy(
                isPinned = isPinned,
                pinnedTimestamp = isPinned.ternary(System.currentTimeMillis(), null))
        if (msg != null) chatMessageDataSource.save(msg)
    }


    suspend fun deleteMessage(id: Int) {
        val msg = chatMessageDataSource.queryById(id)
        // Unknown ids are ignored.
        if (msg!=null) chatMessageDataSource.delete(msg)
    }

    suspend fun queryUserMessageMaxId(): Long? {
        return chatMessageDataSource.queryUserMessageMaxId()
    }

    suspend fun querySystemMessageMaxId(): Long? {
        return chatMessageDataSource.querySystemMessageMaxId()
    }

    suspend fun writeFriendsApplyMessages(friendRequestMessage: FriendRequestMessage, onSave: (() -> Unit)? = null) {
        // onSave runs on the IO dispatcher, not in the caller's context.
        withContext(Dispatchers.IO) {
            chatMessageDataSource.saveFriendsApplyMessages(friendRequestMessage)
            onSave?.invoke()
        }
    }

    suspend fun writeUserMessage(userMessage: UserMessage, onSave: (() -> Unit)? = null) {
        // Read and receipt notices are dropped without touching storage or calling onSave.
        if (userMessage.type == MessageType.READED.value) {
            return
        }

        if (userMessage.type == MessageType.RECEIPT.value) {
            return
        }

        withContext(Dispatchers.IO) {
            val activationToken = AppDatabase.getInstance().tokenDao().tokenByActivation()
            // 判断是否是当前用户自己发送的消息
            val messageData = if (activationToken?.userId == userMessage.sendId) {
                // The swap makes sendId hold the other party, as it already does for messages sent
                // by others.
                userMessage.copy(
                    sendId = userMessage.recvId,
                    recvId = userMessage.sendId
                )
            } else {
                userMessage
            }

            mutex.withLock {
                chatMessageDataSource.saveUserMessage(messageData)
                // The callback runs inside the lock, right after the save.
                onSave?.invoke()
            }
        }
    }


    suspend fun writeGroupMessage(groupMessage: GroupMessage, onSave: (() -> Unit)? = null) {
        withContext(Dispatchers.IO) {
            chatMessageDataSource.saveGroupMessage(groupMessage)
            onSave?.invoke()
        }
    }


    suspend fun writeSystemMessages(systemMessage: SystemMessage, onSave: (() -> Unit)? = null) {
        withContext(Dispatchers.IO) {
            chatMessageDataSource.saveSystemMessage(systemMessage)
            onSave?.invoke()
        }
    }
}
