/*
 * Wraps group network calls in suspend functions that switch to the IO dispatcher and hand the
 * data source's Result straight back to the caller.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.GroupReq
import com.quatabex.tianshutong.network.structure.response.GroupRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupRepository(
    private val groupNetworkDataSource: GroupNetworkDataSource
) {


    /**
     * Builds the request with groupChatNotes as both name and notice, and mineGroupNicknameTitle
     * as the remark nickname.
     */
    suspend fun createGroup(groupChatNotes: String, mineGroupNicknameTitle: String): Result<GroupRes> {
        return withContext(Dispatchers.IO) {
            groupNetworkDataSource.createGroup(
                GroupReq(
                    name = groupChatNotes,
                    notice = groupChatNotes,
                    remarkNickName = mineGroupNicknameTitle
                )
            )
        }
    }

    /**
     * Even a successful Result may hold a null list.
     */
    suspend fun list(): Result<List<GroupRes>?> {
        return withContext(Dispatchers.IO) {
            groupNetworkDataSource.list()
        }
    }


}
