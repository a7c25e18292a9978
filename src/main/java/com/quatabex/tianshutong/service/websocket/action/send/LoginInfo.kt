package com.quatabex.tianshutong.service.websocket.action.send

import kotlinx.serialization.Serializable

//登录消息
@Serializable
data class LoginInfo(
    val accessToken:String,
    val deviceName:String
)
