/*
 * Runs user lookups, invitation listing, RTC token requests and activated-user reads on the IO
 * dispatcher, so callers can call them from the main thread. Network calls go to userDataSource
 * and return its Result unchanged. loginDataSource supplies the activated user and the default id
 * for invitation listing.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.RtcTokenReq
import com.quatabex.tianshutong.network.structure.response.RtcTokenRes
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository(
    private val loginDataSource: LoginDataSource,
    private val userDataSource: UserNetworkDataSource
) {
    /**
     * 根据id查询用户信息
     */
    suspend fun findById(userId: Long): Result<UserRes> =
        withContext(Dispatchers.IO) {
            return@withContext userDataSource.findById(userId)
        }

    /**
     * 列出邀请人信息
     */
    suspend fun getInvitationList(userId: Long? = null): Result<List<UserInvitationRes>> =
        withContext(Dispatchers.IO) {
            // A null userId falls back to the activated user's id. If there is no activated user,
            // !! throws NullPointerException rather than returning a failed Result.
            val id = userId ?: loginDataSource.userByActivation()!!.id
            return@withContext userDataSource.getInvitationList(id)
        }


    /**
     * 获取Rtc Token
     */
    suspend fun getRtcToken(userId: String, channelId: String): Result<RtcTokenRes> =
        withContext(Dispatchers.IO) {
            // Both ids go into the request exactly as given.
            val req = RtcTokenReq(userId, channelId)
            return@withContext userDataSource.getRtcToken(req)
        }

    /**
     * 获取激活用户
     */
    suspend fun userByActivation(): User? = withContext(Dispatchers.IO) {
        // May return null; unlike getInvitationList, nothing here asserts a user exists.
        return@withContext loginDataSource.userByActivation()
    }
}
