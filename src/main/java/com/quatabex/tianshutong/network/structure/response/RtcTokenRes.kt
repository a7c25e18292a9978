/*
 * Holds the single required token string decoded from an RTC token response.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class RtcTokenRes(
    val token: String
)
