/*
 * Forwards cmd "3" signalling messages whose type is 100 to 200 and that are at most ten seconds
 * old to event-bus channels named by that type.
 */
package com.quatabex.tianshutong.service.websocket.action

import com.quatabex.tianshutong.service.websocket.action.receive.UserMessage
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import org.json.JSONObject
import permission.DebugLog

class RtcMessageProcessor : MessageProcessor {

    override fun isProcessable(cmd: Int): Boolean {
        return cmd in 3..300
    }

    /**
     * rtc业务用，用来走消息
     * 只对应用户信令消息
     */
    override fun processable(message: JSONObject) {
        val cmd = message.getString("cmd")
        val jsonData = message.getString("data")
        val user = Gson().fromJson(jsonData, UserMessage::class.java)

        if (cmd != "3") return

        //过滤消息类型
        if (user.type in 100..200) {
            // A message more than 10000 ms old is dropped, so one sent 12000 ms ago is ignored.
            if (System.currentTimeMillis() - user.sendTime > 10000) {
                DebugLog.log("历史消息语音指令超时忽略：" + (System.currentTimeMillis() - user.sendTime))
                return
            }
            // Posts the raw data string, not the parsed object, on the channel named by the type,
            // such as "150".
            LiveEventBus.get(user.type.toString(), String::class.java).post(jsonData)
        }
    }

}
