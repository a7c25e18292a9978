/*
 * Carries the data of an account registration request as a value that kotlinx.serialization can
 * encode and decode.
 */
package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * Only the four account fields are required; every device detail defaults to null when omitted.
 */
@Serializable
data class RegisterReq(
    val userName: String,
    val password: String,
    val nickName: String,
    val invitationCode: String,
    val deviceId: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val system: String? = null,
    val platform: String? = null,
    val screenWidth: Int? = null,
    val screenHeight: Int? = null,
    val pixelRatio: Double? = null,
)
