/*
 * Handles sign-in, registration, session refresh and logout. Each request runs on the IO
 * dispatcher, and on success the result is written to local storage through the login, user and
 * chat data sources. Login stores the returned token, and loadSelf then binds the fetched user id
 * to a given access token. refreshToken reuses the active access token while it is unexpired, and
 * otherwise exchanges its refresh token and stores the new pair. Outcomes reach callers as Result
 * values.
 */
package com.quatabex.tianshutong.ui.repository

import android.os.Build
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.database.entity.Token
import com.quatabex.tianshutong.exception.InvalidTokenException
import com.quatabex.tianshutong.network.api.LoginNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.LoginReq
import com.quatabex.tianshutong.network.structure.request.RegisterReq
import com.quatabex.tianshutong.network.structure.response.LoginRes
import com.quatabex.tianshutong.network.structure.response.RegisterRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.time.isExpired
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginRepository(
    val loginNetworkDataSource: LoginNetworkDataSource,
    private val userNetworkDataSource: UserNetworkDataSource,
    val loginDataSource: LoginDataSource,
    private val chatMessageDataSource: ChatMessageDataSource
) {

    /**
     * Returns (widthPixels, heightPixels, density) from the application-wide display metrics;
     * login and register send these as screen size and pixel ratio.
     */
    private fun getScreenInfo(): Triple<Int, Int, Float> {
        val displayMetrics = App.application.resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val density = displayMetrics.density

        return Triple(widthPixels, heightPixels, density)
    }


    /**
     * accessToken is not sent here; it only serves as the local key that the fetched user id is
     * bound to.
     */
    suspend fun loadSelf(accessToken: String): Result<UserRes> {
        return withContext(Dispatchers.IO) {
            loginNetworkDataSource.self().apply {
                if (isFailure) {
                    // A failed Result is returned as is, before anything is written locally.
                    return@withContext this
                }
                // 将用户信息保存到数据库
                val res = getOrNull()!!
                loginDataSource.tokenBindUserId(accessToken, res.id)
                loginDataSource.saveUserInfo(res)
            }
        }
    }

    suspend fun login(userName: String, password: String): Result<LoginRes> {
        return withContext(Dispatchers.IO) {
            val (width, height, density) = getScreenInfo()
            // 第 8、9 个参数使用默认值
            val req = LoginReq(
                1,
                userName, password,
                "", "AndroidID",
                Build.BRAND, Build.MODEL,
                screenWidth = width, screenHeight = height, pixelRatio = density.toDouble()
            )
            // apply hands back the same Result, so the caller sees the network outcome whether or
            // not a token was saved.
            loginNetworkDataSource.login(req).apply {
                // 登陆成功后 存用户的 token 之后就能获取用户信息
                if (isSuccess) {
                    val res = getOrNull()!!
                    loginDataSource.saveToken(res)
                }
            }
        }
    }

    suspend fun logout() {
        return withContext(Dispatchers.IO) {
            // The value returned by removeCid is ignored, so local logout and message clearing
            // still run after a failed remote call.
            userNetworkDataSource.removeCid()
            loginDataSource.logout()
            chatMessageDataSource.clearMessage()
        }
    }

    suspend fun refreshToken(): Result<String> {
        return withContext(Dispatchers.IO) {
            // With no active token, InvalidTokenException is returned without any network call.
            val token: Token? = loginDataSource.tokenByActivation()
            if (token == null) {
                return@withContext Result.failure(InvalidTokenException())
            }

            // access token 未过期时直接返回当前的 access token; an expired one is refreshed below
            if (!isExpired(token.accessTokenExpiresIn)) {
                return@withContext Result.success(token.accessToken)
            }

            val refreshTokenValue = token.refreshToken
            loginNetworkDataSource.refreshToken(refreshTokenValue).run {
                if (isSuccess) {
                    // The old refresh token value identifies the stored record that the response
                    // replaces.
                    loginDataSource.refreshToken(refreshTokenValue, getOrNull()!!)
                    // If the response carries a null accessToken, success holds an empty string.
                    return@withContext Result.success(getOrNull()?.accessToken
                        ?: "")
                } else {
                    // Every refresh failure is reported as InvalidTokenException, so the
                    // underlying network error is dropped.
                    return@withContext Result.failure(InvalidTokenException())
                }
            }
        }
    }

    suspend fun register(
        account: String,
        password: String,
        nickName: String,
        invitationCode: String
    ): Result<RegisterRes> {
        return withContext(Dispatchers.IO) {
            val (width, height, density) = getScreenInfo()
            // 第 8、9 个参数使用默认值
            val req = RegisterReq(
                account, password, nickName, invitationCode,
                "AndroidID", Build.BRAND, Build.MODEL,
                screenWidth = width, screenHeight = height, pixelRatio = density.toDouble()
            )
            // The register response is returned unchanged and nothing is stored locally.
            loginNetworkDataSource.register(req)
        }
    }

    suspend fun reportCid(type: Int, id: String, userId: Long): Result<Unit> {
        return withContext(Dispatchers.IO) {
            // The cid is stored with its type and userId only after the server accepts it, and the
            // network Result is returned either way.
            userNetworkDataSource.reportCid(id).apply {
                if (isSuccess) {
                    loginDataSource.saveReportCid(type, id, userId)
                }
            }
        }
    }

}
