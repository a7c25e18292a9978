package com.quatabex.tianshutong.service.websocket

import com.quatabex.tianshutong.service.websocket.action.ActionManager
import com.quatabex.tianshutong.service.websocket.model.ConnectionClose
import com.quatabex.tianshutong.service.websocket.model.ConnectionSucceeds
import com.jeremyliao.liveeventbus.LiveEventBus
import java.net.URI
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import permission.DebugLog

/**
 * The IM WebSocket. Every frame except the heartbeat answer goes to ActionManager; opening and
 * closing are posted on the event bus as ConnectionSucceeds and ConnectionClose.
 */
class WebSocketService(url: String) : WebSocketClient(URI(url)) {

    override fun onOpen(handshakedata: ServerHandshake?) {
        if (DEBUG) DebugLog.e("信令服务 onOpen")
        LiveEventBus.get(ConnectionSucceeds::class.java).post(ConnectionSucceeds())
    }

    override fun onMessage(message: String) {
        if (DEBUG) DebugLog.e("信令服务 onMessage $message")
        val msg = JSONObject(message)
        if (!ActionManager.isHeartbeat(msg)) ActionManager.write(msg)
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        if (DEBUG) DebugLog.e("信令服务 onClose code:$code reason:$reason")
        LiveEventBus.get(ConnectionClose::class.java).post(ConnectionClose(code))
    }

    override fun onError(ex: Exception?) {
        DebugLog.e("信令服务 onError ${ex?.message}")
    }

    companion object {
        /** Debug logging of the IM services. */
        var DEBUG = false
    }
}
