/*
 * Generic serializable envelope pairing an integer command code with a typed payload.
 */
package com.quatabex.tianshutong.service.websocket.action.send

import kotlinx.serialization.Serializable

/**
 * Encoding requires a serializer for the payload type T.
 */
@Serializable
data class SendAction<T>(
    val cmd:Int,
    val data:T
)
