/*
 * Maps PrivateMessageRes network responses into UserMessage rows and stores them through
 * UserMessageDao. addUserMessage saves one message with blank sender name and avatar,
 * queryUserMessageBySendId reads the stored messages for a sender, and refreshUserMessage replaces
 * every stored message of a sender with a mapped list carrying the given name and avatar.
 */
package com.quatabex.tianshutong.ui.datasource

import com.quatabex.tianshutong.database.dao.UserMessageDao
import com.quatabex.tianshutong.database.entity.UserMessage
import com.quatabex.tianshutong.network.structure.response.PrivateMessageRes

/**
 * 用户消息数据源
 */
class UserMessageDataSource(private val userMessageDao: UserMessageDao) {
    /**
     * 插入一个用户消息
     */
    suspend fun addUserMessage(privateMessageRes: PrivateMessageRes) {
        // Each !! throws NullPointerException if the response lacks that field, so nothing is
        // saved.
        val userMessage = UserMessage(
            messageId = privateMessageRes.id,
            sendId = privateMessageRes.sendId!!,
            recvId = privateMessageRes.recvId!!,
            content = privateMessageRes.content!!,
            type = privateMessageRes.type!!,
            status = privateMessageRes.status,
            sendTime = privateMessageRes.sendTime,
            sendName = "",
            sendAvatar = ""
        )
        userMessageDao.saveSuspend(userMessage)
    }

    /**
     * 查询用户消息
     */
    suspend fun queryUserMessageBySendId(sendId: Long): List<UserMessage> {
        return userMessageDao.queryUserMessageBySendIdSuspend(sendId)
    }

    /**
     * 刷新用户消息，并去重
     */
    suspend fun refreshUserMessage(sendId: Long, sendName: String, sendAvatar: String, list: List<PrivateMessageRes>) {
        // Every message in the list gets the given sender name and avatar; a null required field
        // throws before anything stored is deleted.
        val userMessageList = list.map { res ->
            UserMessage(
                messageId = res.id,
                sendId = res.sendId!!,
                recvId = res.recvId!!,
                content = res.content!!,
                type = res.type!!,
                status = res.status,
                sendTime = res.sendTime,
                sendName = sendName,
                sendAvatar = sendAvatar
            )
        }
        // Stored rows for this sender are deleted before the mapped list is saved, so messages
        // absent from the list vanish; an empty list clears the sender entirely.
        val userMessageArr = userMessageDao.queryUserMessageBySendIdSuspend(sendId)
        userMessageDao.deleteAllSuspend(*userMessageArr.toTypedArray())
        userMessageDao.saveArraySuspend(*userMessageList.toTypedArray())
    }
}
