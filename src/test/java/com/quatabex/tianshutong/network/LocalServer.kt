/*
 * Each instance starts a ChatServer, empties the app's database, points ApiConfig and the rxhttp
 * client at the server, and wires LoginRepository to that database so tests can register and log
 * in as the app does. The network data sources created anywhere afterwards use the same client and
 * converter. stop() shuts the server down and puts ChatServer's static settings back to the values
 * tests expect, so it has to run after every test that changed them.
 */
package com.quatabex.tianshutong.network

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.LoginNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.interceptor.TokenHeaderInterceptor
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.LoginRepository
import config.ApiConfig
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.converter.SerializationConverter
import stubserver.ChatServer

/** The local chat server in-process, with the app's HTTP setup of MainViewModel.init pointed at it. */
class LocalServer {
    val server = ChatServer(0).apply { start() }
    val db = AppDatabase.instance
    val loginDataSource = LoginDataSource(db.tokenDao(), db.userDao())
    val loginRepository = LoginRepository(
        LoginNetworkDataSource(), UserNetworkDataSource(), loginDataSource,
        ChatMessageDataSource(db.chatMessageDao(), db.userMessageDao(), db.systenMessageDao(), UserNetworkDataSource(), GroupNetworkDataSource())
    )

    init {
        // Emptied before any use, so each LocalServer starts with no users, tokens or sessions.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        ApiConfig.baseUrl = server.baseUrl()
        ApiConfig.wsUrl = server.wsUrl()
        System.setProperty("tianshutong.baseUrl", server.baseUrl()) // read by MainViewModel.init
        // This client replaces rxhttp's own, so requests from all data sources go to this server
        // through TokenHeaderInterceptor.
        RxHttpPlugins.instance.okClient = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.MINUTES)
            .addInterceptor(TokenHeaderInterceptor())
            .build()
        // Unknown keys in server responses are skipped instead of failing decoding.
        RxHttpPlugins.instance.converter = SerializationConverter(Json { ignoreUnknownKeys = true }, "application/json".toMediaTypeOrNull())
    }

    /** Registers (invited by [code]) and logs in through LoginRepository as the login screen does; answers user/self. */
    suspend fun signUp(phone: String, nickName: String, code: String = ""): UserRes {
        loginRepository.register(phone, "secret1", nickName, code).getOrThrow()
        // Sign-up always ends in a login, so the new user becomes the active one.
        return logIn(phone)
    }

    suspend fun logIn(phone: String): UserRes {
        val token = loginRepository.login(phone, "secret1").getOrThrow()
        // The user's own record is loaded with the access token the login just returned.
        return loginRepository.loadSelf(token.accessToken).getOrThrow()
    }

    fun stop() {
        server.stop()
        System.clearProperty("tianshutong.baseUrl")
        // These settings are static and outlive the server, so each is put back or the next test
        // would inherit it.
        ChatServer.setAccessTokenSeconds(1800)
        ChatServer.setRefreshTokenSeconds(7 * 24 * 3600)
        ChatServer.setAppVersion(106)
        ChatServer.setAndroidDownload(true)
        ChatServer.setHeartbeatTimeoutSeconds(90)
    }
}
