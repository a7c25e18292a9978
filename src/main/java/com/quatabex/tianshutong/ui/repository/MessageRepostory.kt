/*
 * Wraps the group and user network sources so that each remote call runs on the IO dispatcher, and
 * builds the list the message screens show. Group info is tagged with the logged-in user's id. The
 * member list gets three fixed actions appended after the members. Success and failure come back
 * as Result values.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.message.model.MemberOrAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resource.R_string

class MessageRepostory(
    private val userNetworkDataSource: UserNetworkDataSource,
    private val groupNetworkDataSource: GroupNetworkDataSource,
    private val loginDataSource: LoginDataSource
) {

    /**
     * Builds the invite, mute and unmute actions with ids 0, 1 and 2 in that order, and does no
     * IO.
     */
    suspend fun action(): List<MemberOrAction> = mutableListOf<MemberOrAction.Action>(
        MemberOrAction.Action(
            R_string(R.string.view_invite),
            R.drawable.ic_user_apply,
            0
        ),
        MemberOrAction.Action(
            R_string(R.string.view_mute),
            R.drawable.ic_mute,
            1
        ),
        MemberOrAction.Action(
            R_string(R.string.view_unmute),
            R.drawable.ic_unmute,
            2
        )
    )

    suspend fun findGroupInfo(id: Long) = withContext(Dispatchers.IO) {
        val user = loginDataSource.userByActivation()
        val result = groupNetworkDataSource.findGroup(id)
        // currentUserId is set only when the fetch succeeded, and it stays null when no user is
        // activated.
        result.getOrNull()?.currentUserId = user?.id
        result
    }

    /**
     * Members come first and the actions follow, so three members give a list of six with the
     * actions at indices 3 to 5. A failure is passed on unchanged.
     */
    suspend fun findGroupMemberOrAction(id: Long): Result<List<MemberOrAction>> = withContext(Dispatchers.IO) {
        groupNetworkDataSource.findGroupMembers(id).fold(
            onSuccess = {
                val list = it.map {
                    MemberOrAction.Memeber(
                        it.id!!,
                        it.showNickName ?: it.showNickName ?: "",
                        it.headImage
                    )
                }.toMutableList<MemberOrAction>()
                list.addAll(action())
                Result.success(list)
            },
            onFailure = {
                Result.failure(it)
            }
        )
    }

    suspend fun autoCheck(groupId: Long, autoCheck: Boolean) = withContext(Dispatchers.IO) {
        groupNetworkDataSource.autoCheck(groupId, autoCheck)
    }

    /**
     * Returns the plain member result without the appended actions.
     */
    suspend fun findGroupMember(id: Long) = withContext(Dispatchers.IO) {
        groupNetworkDataSource.findGroupMembers(id)
    }

    suspend fun findUserInfo(id: Long) = withContext(Dispatchers.IO) {
        userNetworkDataSource.findById(id)
    }

    suspend fun muted(groupId: Long, isMuted: Boolean) = withContext(Dispatchers.IO) {
        groupNetworkDataSource.muted(groupId, isMuted)
    }

    suspend fun deleteGroup(groupId: Long) = withContext(Dispatchers.IO) {
        groupNetworkDataSource.deleteGroup(groupId)
    }

}
