/*
 * Decoded system message content; each field defaults to null when missing from the serialized
 * input.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class SystemMessageContentRes(
    val id: Long? = null,
    val contentType: Int? = null,
    val richText: String? = null,
    val externLink: String? = null
)
