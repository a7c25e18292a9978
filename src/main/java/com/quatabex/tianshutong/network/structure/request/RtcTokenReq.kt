package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * 音视频通话token请求参数
 */
@Serializable
data class RtcTokenReq(
    val userId: String? = null,
    val channelId: String? = null,
)
