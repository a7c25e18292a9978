/*
 * Republishes commands 3 to 6 on LiveEventBus, keyed by the command read as a string, posting only
 * the message's "data" object.
 */
package com.quatabex.tianshutong.service.websocket.action

import com.jeremyliao.liveeventbus.LiveEventBus
import org.json.JSONObject

class ChatMessageProcessor : MessageProcessor {
    override fun isProcessable(cmd: Int): Boolean = cmd in 3..6

    override fun processable(message: JSONObject) {
        val cmd = message.getString("cmd")
        val data = message.getJSONObject("data")
        LiveEventBus.get(cmd, JSONObject::class.java).post(data)
    }
}
