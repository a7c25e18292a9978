/*
 * Wraps the private-message HTTP endpoints as suspend calls that return Result. Each method builds
 * an RxHttp request, converts it to an awaitable of the expected body type, applies
 * REQUEST_TIMEOUT, passes it through globalRetry and awaits it. runCatching turns any thrown
 * exception into a failed Result.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.PrivateMessageRes
import kotlinx.serialization.encodeToString
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

class PrivateMessageNetworkDataSource : BaseDataSource() {

    /**
     * Sends minId as a query parameter and reads the body as Unit, so no data comes back to the
     * caller.
     */
    suspend fun pullOfflineMessage(
        minId: Long
    ): Result<Unit> = runCatching {
        globalRetry(
            RxHttp.get("message/private/pullOfflineMessage")
                .addQuery("minId", minId)
                .toAwait<Unit>()
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * Posts friendId as a JSON body field and returns the Long the server sends back.
     */
    suspend fun readed(
        friendId: Long
    ): Result<Long> = runCatching {
        globalRetry(
            RxHttp.postJson("message/private/readed")
                .add("friendId", friendId)
                .toAwait<Long>()
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * The message id goes in the URL path, so this request sends no body fields.
     */
    suspend fun recall(
        messageId: Long
    ): Result<Unit> = runCatching {
        globalRetry(
            RxHttp.deleteJson("message/private/recall/${messageId}")
                .toAwait<Unit>()
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * Despite its name, this calls the history endpoint and pages it by the page and size query
     * parameters.
     */
    suspend fun recallMessage(
        friendId: Long,
        page: Long,
        size: Long,
    ): Result<List<PrivateMessageRes>> = runCatching {
        globalRetry(
            RxHttp.get("message/private/history")
                .addQuery("friendId", friendId)
                .addQuery("page", page)
                .addQuery("size", size)
                .toAwait<List<PrivateMessageRes>>()
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * Serializes the request with the shared json instance and adds the resulting fields to the
     * JSON body.
     */
    suspend fun sendMessage(
        privateMessage: PrivateMessageReq
    ): Result<PrivateMessageRes> = runCatching {
        globalRetry(
            RxHttp.postJson("message/private/send")
                .addAll(
                    json.encodeToString(privateMessage)
                )
                .toAwait<PrivateMessageRes>()
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

}
