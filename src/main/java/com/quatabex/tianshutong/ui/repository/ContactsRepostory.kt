/*
 * Wraps the contact, user and group network sources, plus the login source, as suspend calls that
 * return Result values. friendsList adds online terminals to each friend. friendInviteList marks
 * which friends already belong to a group. findByName marks search hits as friends or as the
 * current user. The remaining methods forward a single network call on Dispatchers.IO, and no
 * state is kept between calls.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.response.FriendRes
import com.quatabex.tianshutong.ui.chat.model.UserRelation
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.message.model.FriendInvite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 联系人服务
 */
class ContactsRepostory(
    val contactsNetworkDataSource: ContactsNetworkDataSource,
    private val userNetworkDataSource: UserNetworkDataSource,
    private val groupNetworkDataSource: GroupNetworkDataSource,
    private val loginDataSource: LoginDataSource
) {

    /**
     * 查询好友列表
     */
    suspend fun friendsList(): Result<List<FriendRes>> {
        return withContext(Dispatchers.IO) {
            // A failed friends query is returned unchanged, so the online-terminal lookup below
            // only runs after a success.
            var result = contactsNetworkDataSource.friendsList()

            if (!result.isSuccess) return@withContext result

            val friendList = result.getOrNull()

            // A null or empty list gives an empty success and skips the terminal lookup entirely.
            if (friendList.isNullOrEmpty()) return@withContext Result.success(emptyList())

            val onlineTerminalMapResult =
                userNetworkDataSource.getOnlineTerminal(friendList.map { it.id })

            // A failed terminal lookup yields null here and is silently ignored, so the friends
            // are still returned without terminal data.
            val onlineTerminalMap = onlineTerminalMapResult.getOrNull()

            if (!onlineTerminalMap.isNullOrEmpty()) {
                // For example, entries (userId 5, terminals [1]) give friend 5 the list [1], and
                // friends with no entry get an empty list. If a userId appears twice, associate
                // keeps the last entry.
                val userOnlineTerminalsMap = onlineTerminalMap.associate { it.userId to it.terminals }

                friendList.forEach { friend ->
                    friend.onlineTerminalval = userOnlineTerminalsMap[friend.id] ?: emptyList()
                }
            }

            // This is the original Result, whose FriendRes objects were updated in place above.
            result
        }
    }

    /**
     * 查询用户好友列表
     */
    suspend fun friendInviteList(
        groupId: Long,
        name: String? = null
    ): Result<MutableList<FriendInvite>> {
        // This method does not switch to Dispatchers.IO. Both queries always run, even when the
        // first one fails.
        val findGroupMembersResult = groupNetworkDataSource.findGroupMembers(groupId)

        val friendsListResult = contactsNetworkDataSource.friendsList()

        if (findGroupMembersResult.isSuccess && friendsListResult.isSuccess) {
            // Member ids go into a set, so each isMember check below is a set lookup.
            val userIds = findGroupMembersResult.getOrNull()?.map { it.userId }?.toSet() ?: emptySet()

            val userRelation = friendsListResult.getOrNull()?.map {
                FriendInvite(
                    userId = it.id,
                    name = it.nickName,
                    avatar = it.headImage,
                    isMember = userIds.contains(it.id)
                )
            }?.toMutableList() ?: mutableListOf()

            return if (name == null) {
                Result.success(userRelation)
            } else {
                // The match is a case-sensitive substring test, and friends with a null name are
                // dropped whenever a filter is given.
                Result.success(userRelation.filter { it.name != null && it.name!!.contains(name) }.toMutableList())
            }
        }

        // When both queries fail, the group-members error is reported.
        return Result.failure(findGroupMembersResult.exceptionOrNull() ?: friendsListResult.exceptionOrNull()!!)
    }

    /**
     * 查询用户
     */
    suspend fun findByName(name: String): Result<List<UserRelation>> {
        return withContext(Dispatchers.IO) {
            // If there is no active user, isMine is false for every result.
            val user = loginDataSource.userByActivation()

            val userResult = userNetworkDataSource.findByName(name)

            val friendsListResult = contactsNetworkDataSource.friendsList()

            if (userResult.isSuccess && friendsListResult.isSuccess) {
                val friendUserIds =
                    friendsListResult.getOrNull()?.map { it.id }?.toSet() ?: emptySet()

                userResult.getOrNull()
                    ?.map {
                        UserRelation(
                            userId = it.id,
                            name = it.nickName,
                            avatar = it.headImageThumb,
                            sign = it.signature,
                            isFriend = friendUserIds.contains(it.id),
                            isMine = (user != null && user.id == it.id)
                        )
                    }?.toList()?.let {
                        // A successful search with a non-null list returns here, skipping the
                        // failure below.
                        return@withContext Result.success(it)
                    }
            }

            // The user-search error takes precedence over the friends-list error.
            Result.failure(userResult.exceptionOrNull() ?: friendsListResult.exceptionOrNull()!!)
        }
    }

    /**
     * 删除好友
     */
    suspend fun delFriend(friendId: Long): Result<Unit> = withContext(Dispatchers.IO) {
        contactsNetworkDataSource.delFriend(friendId = friendId)
    }

    /**
     * 添加好友
     */
    suspend fun add(friendId: Long): Result<Unit> = withContext(Dispatchers.IO) {
        contactsNetworkDataSource.add(friendId)
    }

    /**
     * 拉黑|取消拉黑
     * @param userId 用户ID
     * @param isAdd 是否为添加黑名单（true 拉入黑名单、false 取消拉黑）
     */
    suspend fun blacklist(userId: Long, isAdd: Boolean): Result<Unit> = withContext(Dispatchers.IO) {
        // The isAdd flag picks between adding to the blacklist and removing from it, and both
        // paths return the data source's Result unchanged.
        if (isAdd) {
            contactsNetworkDataSource.blacklistAdd(userId)
        } else {
            contactsNetworkDataSource.blacklistRemove(userId)
        }
    }

    /**
     * 邀请好友进群
     */
    suspend fun inviteToGroup(groupId: Long, friendIds: List<Long>): Result<Unit> = withContext(Dispatchers.IO) {
        // The friend ids are forwarded as given, with no check for duplicates or existing members.
        groupNetworkDataSource.invite(groupId, friendIds)
    }
}
