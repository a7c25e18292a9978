/*
 * Holds an access and refresh token pair, each with its expiry value, decoded from a response by
 * kotlinx.serialization.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class LoginRes(
    val accessToken: String,
    val accessTokenExpiresIn: Int,
    val refreshToken: String,
    val refreshTokenExpiresIn: Int
)
