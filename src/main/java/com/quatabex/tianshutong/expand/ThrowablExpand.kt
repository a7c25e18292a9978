/*
 * Turns failures from networking, parsing or the app's own business exceptions into a message
 * string for the user, mostly taken from string resources, with a generic fallback for any other
 * type.
 */
package com.quatabex.tianshutong.expand

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.exception.DownloadException
import com.quatabex.tianshutong.exception.InvalidTokenException
import com.quatabex.tianshutong.exception.PermissionDeniedException
import com.quatabex.tianshutong.exception.ResponseException
import com.google.gson.JsonSyntaxException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import resource.R_string

/**
 * Branches are tried top to bottom and the first type match wins. For HttpStatusCodeException, any
 * failure falls back to the generic status-code string: a null body, a body that is not a JSON
 * object, or a missing or non-primitive message. ResponseException shows its own msg, or its code
 * as text when msg is null.
 */
fun Throwable.msg(): String =
    when (this) {
        is UnknownHostException -> R.string.error_http_unknown_host.R_string()
        is SocketTimeoutException -> R.string.error_http_socket_timeout.R_string()
        is TimeoutException -> R.string.error_http_timeout.R_string()
        is TimeoutCancellationException -> R.string.error_http_timeout_cancellation.R_string()
        is ConnectException -> R.string.error_http_connect.R_string()
        // The server's own message from the error body ({"code":…,"message":…}) when it has one.
        is HttpStatusCodeException -> runCatching { Json.parseToJsonElement(result!!).jsonObject["message"]!!.jsonPrimitive.content }
            .getOrElse { R.string.error_http_status_code.R_string() }
        is JsonSyntaxException -> R.string.error_http_json_syntax.R_string()
        is ParseException -> R.string.error_http_exception.R_string()
        is ResponseException -> this.msg ?: this.code.toString()
        is InvalidTokenException -> R.string.error_business_invalid_token.R_string()
        is PermissionDeniedException -> R.string.error_business_insufficient_permissions.R_string()
        is DownloadException -> R.string.error_business_download_failed.R_string()
        else -> R.string.error_http_other.R_string()
    }
