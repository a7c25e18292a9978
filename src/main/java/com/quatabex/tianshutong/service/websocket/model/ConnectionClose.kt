package com.quatabex.tianshutong.service.websocket.model

import com.jeremyliao.liveeventbus.core.LiveEvent
import org.java_websocket.framing.CloseFrame

/**
 * Posted on the event bus by its class when the IM WebSocket closes, with the WebSocket close code.
 */
data class ConnectionClose(val code: Int) : LiveEvent {
    companion object {
        /** The connection could not be made at all (no network, or the server unreachable). */
        const val ERROR_NETWORK_NOT_AVAILABLE = CloseFrame.NEVER_CONNECTED
    }
}
