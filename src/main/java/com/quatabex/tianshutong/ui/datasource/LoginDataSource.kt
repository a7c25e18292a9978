/*
 * Keeps login state in the token and user tables through TokenDao and UserDao. saveToken
 * deactivates the token returned by tokenByActivation before inserting the new active one, whose
 * userId stays null until tokenBindUserId links it. The user itself is written by saveUserInfo.
 * userByActivation and logout both start from the active token, so they find nothing before a
 * token is saved. refreshToken rewrites a stored token found by its old refresh token.
 */
package com.quatabex.tianshutong.ui.datasource

import com.quatabex.tianshutong.database.dao.TokenDao
import com.quatabex.tianshutong.database.dao.UserDao
import com.quatabex.tianshutong.database.entity.Token
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.network.structure.response.LoginRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import java.time.LocalDateTime

class LoginDataSource(
    private val tokenDao: TokenDao,
    private val userDao: UserDao
) {

    /** 保存token */
    suspend fun saveToken(loginRes: LoginRes): Token {
        // Both expiries are absolute times from the same instant, e.g. accessTokenExpiresIn 7200
        // gives now plus two hours.
        val now: LocalDateTime = LocalDateTime.now()
        val token = Token(
            userId = null,
            accessToken = loginRes.accessToken,
            accessTokenExpiresIn = now.plusSeconds(loginRes.accessTokenExpiresIn.toLong()),
            refreshToken = loginRes.refreshToken,
            refreshTokenExpiresIn = now.plusSeconds(loginRes.refreshTokenExpiresIn.toLong()),
            activation = true
        )
        // Runs before the insert so the lookup returns the previous active token, not the new one.
        tokenDao.tokenByActivation()?.let { old ->
            tokenDao.updateSuspend(old.copy(activation = false))
        }
        tokenDao.saveSuspend(token)
        return token
    }


    /** 更新用户的reportCode（仅type为0时） */
    suspend fun saveReportCid(type:Int,id:String,userId: Long) {
        userDao.userSuspend(userId)?.let {
            // Any type other than 0 leaves the user unchanged, and an unknown userId does nothing.
            when (type) {
                0 -> {
                    userDao.updateSuspend(it.copy( jiguangReportCid=id))
                }
            }
        }
    }

    /** 保存用户信息 */
    suspend fun saveUserInfo(userRes: UserRes): User {
        userRes.run {
            val user = User(this)
            // Upsert by id: an existing row is updated, otherwise the user is inserted.
            userDao.userSuspend(user.id)?.let {
                userDao.updateSuspend(user)
            } ?: userDao.saveSuspend(user)
            return user
        }
    }

    /** 绑定用户id到token上 */
    suspend fun tokenBindUserId(accessToken: String, userId: Long) {
        tokenDao.queryByAccessTokenSuspend(accessToken)?.let {
            tokenDao.updateSuspend(it.copy(userId = userId))
        }
    }

    /** 获取激活token */
    suspend fun tokenByActivation(): Token? {
        return tokenDao.tokenByActivation()
    }

    /** 获取激活用户 */
    suspend fun userByActivation(): User? {
        // Null when there is no active token or the token has no bound user.
        return tokenDao.tokenByActivation()?.userId?.let {
            userDao.userSuspend(it)
        }
    }

    /** 退登系统并删除数据 */
    suspend fun logout() {
        // The bound user row is deleted before the token; inactive tokens are left in place.
        tokenDao.tokenByActivation()?.let {
            it.userId?.let { userId ->
                userDao.userSuspend(userId)?.let { user ->
                    userDao.deleteSuspend(user)
                }
            }
            tokenDao.deleteSuspend(it)
        }
    }

    suspend fun refreshToken(outRefreshToken: String, loginRes: LoginRes): Token {
        val now: LocalDateTime = LocalDateTime.now()
        // Throws if no stored token has outRefreshToken; copy keeps its userId, and activation is
        // forced to true.
        return tokenDao.queryByRefreshTokenSuspend(outRefreshToken)!!.copy(
            accessToken = loginRes.accessToken,
            accessTokenExpiresIn = now.plusSeconds(loginRes.accessTokenExpiresIn.toLong()),
            refreshToken = loginRes.refreshToken,
            refreshTokenExpiresIn = now.plusSeconds(loginRes.refreshTokenExpiresIn.toLong()),
            activation = true
        ).also { tokenDao.updateSuspend(it) }
    }
}
