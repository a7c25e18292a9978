/*
 * Wraps the group-message HTTP endpoints as suspend calls that each return a Result. Every method
 * builds an RxHttp request, attaches a parser for its reply type and the shared REQUEST_TIMEOUT,
 * hands the result to globalRetry, then awaits it. runCatching turns any exception thrown along
 * that path into Result.failure.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.GroupMessageReq
import com.quatabex.tianshutong.network.structure.response.GroupMemberRes
import com.quatabex.tianshutong.network.structure.response.GroupMessageRes
import kotlinx.serialization.encodeToString
import kotlin.reflect.typeOf
import kotlin.reflect.javaType
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * Needed because KType.javaType is experimental; it turns typeOf results into the Java Type the
 * parser needs, keeping generic arguments such as List<GroupMessageRes>.
 */
@OptIn(ExperimentalStdlibApi::class)
class GroupMessageNetworkDataSource : BaseDataSource() {

    /**
     * minId is sent as a query parameter; the body is parsed as Unit, so success carries no data.
     */
    suspend fun pullOfflineMessage(minId: Long): Result<Unit> = kotlin.runCatching {
        globalRetry(
            RxHttp.get("message/group/pullOfflineMessage")
                .addQuery("minId", minId)
                .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    suspend fun readed(groupId: Long): Result<Unit> = kotlin.runCatching {
        globalRetry(
            RxHttp.get("message/group/readed")
                .addQuery("groupId", groupId)
                .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * The message id goes into the path of a DELETE request, and no body is added.
     */
    suspend fun recall(messageId: Long): Result<Unit> = kotlin.runCatching {
        globalRetry(
            RxHttp.deleteJson("message/group/recall/${messageId}")
                .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * Fetches one page of a group's history; page and size are passed through without checks.
     */
    suspend fun recallMessage(groupId: Long, page: Long, size: Long): Result<List<GroupMessageRes>> = kotlin.runCatching {
        globalRetry(
            RxHttp.get("message/group/history")
                .addQuery("groupId", groupId)
                .addQuery("page", page)
                .addQuery("size", size)
                .toAwait(BaseRxHttp.wrapResponseParser<List<GroupMessageRes>>(typeOf<List<GroupMessageRes>>().javaType))
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

    /**
     * Encodes the request with the shared json instance and adds its fields as the JSON body; the
     * reply is parsed as GroupMemberRes.
     */
    suspend fun sendMessage(groupMessage: GroupMessageReq): Result<GroupMemberRes> = kotlin.runCatching {
        globalRetry(
            RxHttp.postJson("message/group/send")
                .addAll(json.encodeToString(groupMessage))
                .toAwait(BaseRxHttp.wrapResponseParser<GroupMemberRes>(typeOf<GroupMemberRes>().javaType))
                .timeout(REQUEST_TIMEOUT)
        ).await()
    }

}
