/*
 * Base for network data sources, giving them a shared JSON setup, a retry policy and access-token
 * refresh. Requests wrapped in globalRetry are retried on ResponseException. On a 401 the stored
 * refresh token is first exchanged for a new access token, which is saved and broadcast. When no
 * refresh is possible, listeners get a tokenExpired event.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.database.dao.TokenDao
import com.quatabex.tianshutong.exception.ResponseException
import com.quatabex.tianshutong.network.structure.response.LoginRes
import com.quatabex.tianshutong.service.websocket.action.send.LoginInfo
import com.quatabex.tianshutong.time.isExpired
import com.jeremyliao.liveeventbus.LiveEventBus
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.serialization.json.Json
import rxhttp.retry
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.param.RxHttp

abstract class BaseDataSource {

    val json = Json {
        encodeDefaults = false
    }

    private val tokenDao: TokenDao by lazy { AppDatabase.instance.tokenDao() }


    /*
     * Put — 刷新访问令牌
     */
    private suspend fun refreshToken(refreshToken: String): Result<LoginRes> {
        return runCatching {
            RxHttp.putJson("refreshToken")
                .addHeader("refreshToken", refreshToken)
                .toAwait<LoginRes>()
                .timeout(REQUEST_TIMEOUT)
                .await()
        }
    }

    /**
     * Retries up to 2 times, 2 seconds apart, and only for ResponseException; other errors fail at
     * once.
     */
    fun <T> Await<T>.globalRetry(): Await<T> {
        return retry(
            RETRY_MAX_COUNT,
            RETRY_INTERVAL_TIME
        ) {
            val exception = (it as? ResponseException)
            if (exception?.code == 401) {
                refreshToken()
            }
            exception != null
        }
    }

    /**
     * Renamed on the JVM because this method and the extension would both compile to
     * globalRetry(Await).
     */
    @JvmName("globalRetryOf") fun <T> globalRetry(await: Await<T>): Await<T> = await.globalRetry()

    suspend fun refreshToken() {
        val token = tokenDao.tokenByActivation() ?: return
        // When isExpired returns true for a 30-minute duration, the session is not renewed and
        // listeners are told to handle expiry.
        if (token.refreshTokenExpiresIn.isExpired(Duration.ofMinutes(30))) {
            LiveEventBus.get("tokenExpired", Unit::class.java).post(Unit)
            return
        }
        refreshToken(token.refreshToken).onFailure {
            // Only server errors end the session; network failures leave the stored token in place
            // for a later try.
            if (it is ResponseException) {
                LiveEventBus.get("tokenExpired", Unit::class.java).post(Unit)
            }
        }.onSuccess {
            val accessToken = it.accessToken
            val accessTokenExpiresIn =
                LocalDateTime.now().plusSeconds(it.accessTokenExpiresIn.toLong())
            val newToken = token.copy(
                accessToken = accessToken, accessTokenExpiresIn = accessTokenExpiresIn
            )
            tokenDao.updateSuspend(newToken)
            LiveEventBus.get("refreshToken", LoginInfo::class.java)
                .post(LoginInfo(newToken.accessToken, App.application.get_device_app_shuff()))
        }
    }

    companion object {
        @JvmStatic
        val REQUEST_TIMEOUT = 5000L
        private const val RETRY_INTERVAL_TIME = 2000L
        private const val RETRY_MAX_COUNT = 2L
    }
}
