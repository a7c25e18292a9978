/*
 * Decoded version payload; every field defaults to null, so absent JSON keys still decode without
 * error.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(
    val androidAppDownloadUrl: String? = null,
    val iosAppDownload: String? = null,
    val version: Int? = null,
)
