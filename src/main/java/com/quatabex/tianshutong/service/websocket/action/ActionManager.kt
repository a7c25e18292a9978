/*
 * Routes incoming JSON messages by their integer "cmd" field to each registered processor that
 * accepts that command. Each dispatch runs as a coroutine on the IO dispatcher, so the caller is
 * not blocked.
 */
package com.quatabex.tianshutong.service.websocket.action

import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object ActionManager {


    private val gson = GsonBuilder().create()

    private val scope = CoroutineScope(Dispatchers.IO)

    internal val messageProcessorList = mutableListOf<MessageProcessor>(
        ChatMessageProcessor(),
        RtcMessageProcessor()
    )


    fun isHeartbeat(msg: JSONObject) = msg.getInt("cmd") == 1

    fun write(dataMsg: JSONObject) {
        scope.launch {
            // Processors are checked in list order, and every one that accepts the cmd handles the
            // same message.
            messageProcessorList.forEach {
                if (it.isProcessable(dataMsg.getInt("cmd"))) {
                    it.processable(dataMsg)
                }
            }

        }
    }


}
