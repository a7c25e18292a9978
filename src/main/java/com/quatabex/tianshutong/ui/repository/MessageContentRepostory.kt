/*
 * Wraps private and group chat network calls on the IO dispatcher and turns raw message history
 * into display-ready MessageContent lists. Both history methods fetch the messages and the sender
 * details (a friend profile, or the group member list), fail with the first error they find, then
 * sort by sendTime and map each record to own text, other text or a tag. loadUserMessage pushes a
 * friend's latest messages with name and avatar into UserMessageDataSource, then calls back. The
 * send methods and getRtcToken hand requests straight to their sources.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.GroupMessageReq
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.GroupMemberRes
import com.quatabex.tianshutong.network.structure.response.PrivateMessageRes
import com.quatabex.tianshutong.network.structure.response.RtcTokenRes
import com.quatabex.tianshutong.ui.datasource.UserMessageDataSource
import com.quatabex.tianshutong.ui.message.model.MessageContent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * UserRepository serves both the signed-in user (owner) and friend profiles. UserMessageDataSource
 * is only written to, from loadUserMessage.
 */
class MessageContentRepostory(
    private val privateMessageNetworkDataSource: PrivateMessageNetworkDataSource,
    private val groupMessageNetworkDataSource: GroupMessageNetworkDataSource,
    private val userRepository: UserRepository,
    private val groupNetworkDataSource: GroupNetworkDataSource,
    private val userMessageDataSource: UserMessageDataSource
) {
    /**
     * 获取RTC token
     */
    suspend fun getRtcToken(userId: String, channelId: String): Result<RtcTokenRes> {
        // Only switches to the IO dispatcher; the token result, success or failure, comes back
        // unchanged.
        return withContext(Dispatchers.IO) {
            userRepository.getRtcToken(userId, channelId)
        }
    }

    /**
     * 获取私聊历史消息，按发送时间排序后返回
     */
    suspend fun userHistory(
        friendId: Long,
        page: Long,
        size: Long,
    ): Result<MutableList<MessageContent>> {
        return withContext(Dispatchers.IO) {
            val messageContentListResult = privateMessageNetworkDataSource.recallMessage(
                friendId = friendId, page, size
            )
            // The two fetches run one after the other, and the profile is fetched even when the
            // message call has already failed.
            val userResult = userRepository.findById(friendId)

            // The message error wins when both calls fail. If the messages succeeded, the profile
            // call must be the failed one, so its exception is present and the !! holds.
            if (!messageContentListResult.isSuccess || !userResult.isSuccess) {
                return@withContext Result.failure(
                    messageContentListResult.exceptionOrNull() ?: userResult.exceptionOrNull()!!
                )
            }

            // 好友信息
            val user = userResult.getOrNull()!!

            // 获取自己的信息
            val owner = userRepository.userByActivation()

            val data = mutableListOf<MessageContent>()

            // 网络获取的消息列表
            messageContentListResult.getOrNull()?.sortedBy {
                it.sendTime
            }?.mapNotNull {
                // Type 0 becomes text and 21 a tag, and mapNotNull drops any other type, so
                // records typed 0, 5 and 21 give two items. A text counts as own only when sendId
                // equals the owner's id.
                when (it.type) {
                    0 -> {
                        if (it.sendId == owner?.id) MessageContent.TextOwn(
                            it.id,
                            it.sendId,
                            owner?.nickName,
                            owner?.headImageThumb,
                            it.content ?: "",
                            it.sendTime
                        )
                        else MessageContent.TextOther(
                            it.id,
                            it.sendId,
                            user.nickName,
                            user.headImageThumb,
                            it.content ?: "",
                            it.sendTime
                        )
                    }

                    21 -> MessageContent.Tag(it.id, it.content ?: "")
                    else -> null
                }
            }?.let { data.addAll(it) }

            // If the network list is null, data stays empty and the result is a success with no
            // items.
            Result.success(data.toMutableList())
        }
    }


    /**
     * 获取群聊历史消息，按发送时间排序后返回
     */
    suspend fun groupHistory(
        groupId: Long, page: Long, size: Long,
    ): Result<MutableList<MessageContent>> {
        return withContext(Dispatchers.IO) {
            val messageContentListResult = groupMessageNetworkDataSource.recallMessage(
                groupId, page, size
            )
            val membersResult = groupNetworkDataSource.findGroupMembers(groupId)

            if (!messageContentListResult.isSuccess || !membersResult.isSuccess) {
                return@withContext Result.failure(
                    messageContentListResult.exceptionOrNull() ?: membersResult.exceptionOrNull()!!
                )
            }

            // 获取自己的信息
            val owner = userRepository.userByActivation()
            // 群成员信息
            val members = membersResult.getOrNull()?.associateBy{ m -> m.userId }?: mapOf()

            val data = mutableListOf<MessageContent>()

            // 网络获取的消息列表
            messageContentListResult.getOrNull()?.sortedBy {
                it.sendTime
            }?.mapNotNull {
                when (it.type) {
                    0 -> {
                        if (it.sendId == owner?.id) MessageContent.TextOwn(
                            it.id,
                            it.sendId,
                            owner?.nickName,
                            owner?.headImageThumb,
                            it.content ?: "",
                            it.sendTime
                        )
                        else {
                            // A sender missing from the member map yields null, so that message
                            // shows with no name and no avatar.
                            val user = members[it.sendId!!]
                            // A null remarkNickName gives a null name even when showNickName is
                            // set. Otherwise ternary on whether remarkNickName is empty chooses
                            // between showNickName and remarkNickName. The avatar is the full
                            // headImage, not the thumbnail used in private history.
                            MessageContent.TextOther(
                                it.id,
                                it.sendId,
                                if (user?.remarkNickName != null) user.remarkNickName.isEmpty().ternary(user.showNickName, user.remarkNickName) else null,
                                user?.headImage,
                                it.content ?: "",
                                it.sendTime
                            )
                        }
                    }
                    21 -> MessageContent.Tag(it.id, it.content ?: "")
                    else -> null
                }
            }?.let { data.addAll(it) }

            Result.success(data.toMutableList())
        }
    }

    /**
     * 加载用户聊天消息，并刷新所有关联的聊天消息
     */
    suspend fun loadUserMessage(sendId: Long, loading: () -> Unit) {
        // Always asks for page 1 with 10 items. Failures are swallowed: nothing is returned or
        // thrown to the caller.
        withContext(Dispatchers.IO) {
            // 获取用户最新的消息记录
            val messageContentListResult = privateMessageNetworkDataSource.recallMessage(
                friendId = sendId, 1, 10
            )

            // 用户信息
            val user = userRepository.findById(sendId)

            // The refresh and the callback both need the messages and the profile to succeed, and
            // also a non-null message list.
            if (messageContentListResult.isSuccess && user.isSuccess) {
                user.getOrNull()!!.let { u ->
                    messageContentListResult.getOrNull()?.let {
                        userMessageDataSource.refreshUserMessage(
                            sendId,
                            u.nickName,
                            u.headImageThumb ?: u.headImage ?: "",
                            it
                        )
                        // Runs after the refresh and still inside the IO context, so the callback
                        // is not on the caller's dispatcher.
                        loading()
                    }
                }
            }
        }
    }

    /**
     * 发送个人消息
     */
    suspend fun sendUserMessage(privateMessageReq: PrivateMessageReq): Result<PrivateMessageRes> {
        return withContext(Dispatchers.IO) {
            // Moves the request to the IO dispatcher and returns the network result as is.
            privateMessageNetworkDataSource.sendMessage(privateMessageReq)
        }
    }

    /**
     * 发送群消息
     */
    suspend fun sendGroupMessage(groupMessageReq: GroupMessageReq): Result<GroupMemberRes> {
        return withContext(Dispatchers.IO) {
            // Same pass-through as the private send; the result type is GroupMemberRes, as the
            // group source returns it.
            groupMessageNetworkDataSource.sendMessage(groupMessageReq)
        }
    }
}
