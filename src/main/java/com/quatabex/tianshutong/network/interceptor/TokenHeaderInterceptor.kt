/*
 * Adds the stored access token to each outgoing request as an accessToken header. The activated
 * token is read from the local database on every call, so a changed token applies from the next
 * request. When no token is stored, or the stored one is blank, the request passes through
 * unchanged.
 */
package com.quatabex.tianshutong.network.interceptor

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.database.dao.TokenDao

import okhttp3.Interceptor
import okhttp3.Response

class TokenHeaderInterceptor : Interceptor {

    private val tokenDao: TokenDao = AppDatabase.instance.tokenDao()

    companion object {
        private const val TOKEN_HEADER_NAME = "accessToken"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val accessToken = tokenDao.tokenByActivation()?.accessToken
        val request = if (!accessToken.isNullOrBlank()) {
            chain.request().newBuilder()
                .addHeader(TOKEN_HEADER_NAME, accessToken)
                .build()
        } else chain.request()
        return chain.proceed(request)
    }

}
