package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.RelationApplyReq
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Friend and group applications. Every call runs on Dispatchers.IO.
 */
class RelationApplyRepository(
    private val relationApplyNetworkDataSource: RelationApplyNetworkDataSource,
    private val userRepository: UserRepository
) {

    /**
     * Lists the applications of one type (0 friends, 1 groups), each tagged with the activated
     * user's id so the list can tell the ones this user made from the ones to answer.
     */
    suspend fun applyList(type: Int, name: String? = null): Result<List<RelationApplyRes>?> = withContext(Dispatchers.IO) {
        val userId = userRepository.userByActivation()?.id
        relationApplyNetworkDataSource.list(type, name).onSuccess { list -> list.forEach { it.currentUserId = userId } }
    }

    /**
     * 申请添加好友
     */
    suspend fun myAddFriends(id: Long, remark: String? = null) = withContext(Dispatchers.IO) {
        relationApplyNetworkDataSource.add(RelationApplyReq(recId = id.toString(), remark = remark))
    }

    suspend fun agree(id: Long) = withContext(Dispatchers.IO) { relationApplyNetworkDataSource.agree(id) }

    suspend fun refuse(id: Long, reason: String? = null) = withContext(Dispatchers.IO) { relationApplyNetworkDataSource.refuse(id, reason) }

    suspend fun delete(id: Long) = withContext(Dispatchers.IO) { relationApplyNetworkDataSource.delete(id) }
}
