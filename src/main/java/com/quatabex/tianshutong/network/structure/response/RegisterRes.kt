/*
 * Carries a device UUID; a missing key decodes to an empty string, not null.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRes(
    val deviceUuid: String? = ""
)
