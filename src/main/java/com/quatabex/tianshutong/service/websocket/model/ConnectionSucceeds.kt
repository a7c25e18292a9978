package com.quatabex.tianshutong.service.websocket.model

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * Posted on the event bus by its class when the IM WebSocket opens.
 */
class ConnectionSucceeds : LiveEvent
