package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * 平台登录参数
 */
@Serializable
data class LoginReq(
    val terminal: Int,
    val userName: String,
    val password: String,
    val deviceUuid: String,
    val deviceId: String,
    val brand: String? = null,      // 设备品牌
    val model: String? = null,      // 设备型号
    val system: String? = null,     // 操作系统
    val platform: String? = null,   // 客户端平台
    val screenWidth: Int? = null,   // 屏幕宽度
    val screenHeight: Int? = null,  // 屏幕高度
    val pixelRatio: Double? = null  // 设备像素比
)
