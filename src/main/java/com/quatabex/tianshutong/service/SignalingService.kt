/*
 * Keeps one IM WebSocket and its heartbeat alive as a foreground service. A start intent carrying
 * a token records the login info and opens a new socket. Once the socket reports it is open,
 * handleConnectionSucceeds sends that login and starts SavePushDataService. A loop on the IO
 * dispatcher beats every HEARTBEAT_INTERVAL and reopens a socket it finds closed. loginInfo and
 * webSocket are shared by the main-thread calls and that loop; logout clears both and stops the
 * loop.
 */
package com.quatabex.tianshutong.service

import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.notification.Notification
import com.quatabex.tianshutong.service.websocket.WebSocketService
import com.quatabex.tianshutong.service.websocket.action.send.Heartbeat
import com.quatabex.tianshutong.service.websocket.action.send.LoginInfo
import com.quatabex.tianshutong.service.websocket.action.send.SendAction
import com.quatabex.tianshutong.service.websocket.model.ConnectionSucceeds
import com.jeremyliao.liveeventbus.LiveEventBus
import config.ApiConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import permission.DebugLog

/**
 * 信令服务: the IM connection. Started with the access token of a login (DATA_ACCESS_TOKEN), it
 * connects, logs in on every opening, keeps the heartbeat and reopens a dropped connection until
 * logout. A refreshed token reconnects with it; an expired one logs out.
 */
class SignalingService : ForegroundService() {

    private val signalingBinder = SignalingBinder()
    private val json = Json { encodeDefaults = true }
    private val scope = CoroutineScope(Dispatchers.IO)

    @Volatile
    private var webSocket: WebSocketService? = null
    private var loginInfo: LoginInfo? = null
    private var heartbeatJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        bindForeground(NOTIFICATION_ID, Notification.Type.WebSocket)
        LiveEventBus.get("refreshToken", LoginInfo::class.java).observe(this, SignalingObserver(this, 0)::onChanged)
        LiveEventBus.get(ConnectionSucceeds::class.java).observe(this, SignalingObserver(this, 1)::onChanged)
        LiveEventBus.get("tokenExpired", Unit::class.java).observe(this, SignalingObserver(this, 2)::onChanged)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or one without the token changes nothing. Each start that has a token
        // replaces any current connection.
        intent?.getStringExtra(DATA_ACCESS_TOKEN)?.let { connect(LoginInfo(it, App.application.get_device_app_shuff())) }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        if (WebSocketService.DEBUG) DebugLog.e("信令服务 onBind")
        return signalingBinder
    }

    override fun onDestroy() {
        // Clears the login and stops the heartbeat before the service goes away.
        logout()
        super.onDestroy()
    }

    private fun connect(info: LoginInfo) {
        loginInfo = info
        // The old socket is closed and its heartbeat cancelled before the new ones start, so only
        // one loop and one socket stay live.
        webSocket?.close()
        webSocket = WebSocketService(ApiConfig.wsUrl).apply { connect() }
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch {
            while (true) {
                delay(HEARTBEAT_INTERVAL)
                // The socket is read again at each beat. After logout sets it to null, the loop
                // ends at its next wake-up. The first beat comes one full interval after
                // connecting.
                val socket = webSocket ?: break
                // Heartbeats go only to an open socket. A socket neither open nor closed is left
                // alone until the next beat. A reopened socket logs in again through
                // ConnectionSucceeds.
                if (socket.isOpen) send(1, Heartbeat(), Heartbeat.serializer())
                else if (socket.isClosed) webSocket = WebSocketService(ApiConfig.wsUrl).apply { connect() }
            }
        }
    }

    /**
     * data is wrapped with cmd in a SendAction (0 for login, 1 for heartbeat here). Nothing is
     * sent when there is no socket, and send errors are dropped.
     */
    fun <T> send(cmd: Int, data: T, serializer: KSerializer<T>) {
        runCatching { webSocket?.send(json.encodeToString(SendAction.serializer(serializer), SendAction(cmd, data))) }
    }

    fun logout() {
        // loginInfo is cleared first, so a ConnectionSucceeds arriving late finds no login and
        // sends nothing.
        loginInfo = null
        heartbeatJob?.cancel()
        webSocket?.close()
        webSocket = null
    }

    inner class SignalingBinder : Binder() {
        fun logout() = this@SignalingService.logout()
        val service get() = this@SignalingService
    }

    companion object {
        private const val NOTIFICATION_ID = 2
        const val DATA_ACCESS_TOKEN = "accessToken"

        /** Milliseconds between heartbeats; a connection found closed at a beat is reopened. */
        @JvmStatic
        var HEARTBEAT_INTERVAL = 30_000L

        @JvmStatic
        fun handleLoginInfo(service: SignalingService, loginInfo: LoginInfo) = service.connect(loginInfo)

        /** Logs in on the new connection and starts the service that stores what it receives. */
        @JvmStatic
        fun handleConnectionSucceeds(service: SignalingService, connectionSucceeds: ConnectionSucceeds) {
            // Without stored login info this returns early, and SavePushDataService is not
            // started.
            service.send(0, service.loginInfo ?: return, LoginInfo.serializer())
            ContextCompat.startForegroundService(
                service, Intent(service, SavePushDataService::class.java)
                    .putExtra(SavePushDataService.DATA_IS_DEBUG, WebSocketService.DEBUG)
            )
        }

        @JvmStatic
        fun handleEvent(service: SignalingService, unit: Unit) = service.logout()
    }
}
