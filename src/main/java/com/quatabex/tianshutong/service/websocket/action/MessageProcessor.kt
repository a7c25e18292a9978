/*
 * Handlers that ActionManager asks with isProcessable before it calls processable.
 */
package com.quatabex.tianshutong.service.websocket.action

import org.json.JSONObject

interface MessageProcessor {


    fun isProcessable(cmd: Int): Boolean


    fun processable(message: JSONObject)


}
