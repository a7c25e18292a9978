/*
 * Holds one system message from a network response; every field defaults to null, so keys missing
 * from the payload still decode.
 */
package com.quatabex.tianshutong.network.structure.response

import com.quatabex.tianshutong.network.serializable.LocalDateTimeISOSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * sendTime needs the explicit LocalDateTimeISOSerializer, because kotlinx.serialization has no
 * built-in serializer for java.time.LocalDateTime.
 */
@Serializable
data class SystemMessageRes(
    val id: Long? = null,
    val seqNo: Long? = null,
    val title: String? = null,
    val coverUrl: String? = null,
    val intro: String? = null,
    val content: String? = null,
    val type: Int? = null,
    val status: Int? = null,
    val sendTime: @Serializable(LocalDateTimeISOSerializer::class) LocalDateTime? = null
)
