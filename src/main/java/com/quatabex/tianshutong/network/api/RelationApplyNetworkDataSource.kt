/*
 * Calls the relationApply endpoints to create, list, agree to, refuse and delete applications.
 * Each method builds an RxHttp request and parses the reply with wrapResponseParser into the given
 * type. It applies REQUEST_TIMEOUT and globalRetry, then suspends on await. runCatching turns any
 * thrown error, including a timeout or a parse failure, into a failed Result instead of an
 * exception for the caller.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.RelationApplyReq
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.encodeToString
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * 好友/入群申请远程数据请求
 */
class RelationApplyNetworkDataSource : BaseDataSource() {

    /**
     * 发起申请
     */
    suspend fun add(req: RelationApplyReq): Result<RelationApplyRes> = runCatching {
        // The request object is encoded to a JSON string and added as the body.
        // typeOf(...).javaType gives the parser the full response type.
        RxHttp.postJson("relationApply/add").addAll(json.encodeToString(req))
            .toAwait(BaseRxHttp.wrapResponseParser<RelationApplyRes>(typeOf<RelationApplyRes>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 申请列表: type 0 好友, 1 入群
     */
    suspend fun list(type: Int, name: String?): Result<List<RelationApplyRes>> = runCatching {
        // name null is sent as an empty string, so the name query parameter is always present.
        // typeOf keeps the List element type at runtime, which a plain class literal would lose.
        RxHttp.get("relationApply/list")
            .addQuery("type", type)
            .addQuery("name", name ?: "")
            .toAwait(BaseRxHttp.wrapResponseParser<List<RelationApplyRes>>(typeOf<List<RelationApplyRes>>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 同意
     */
    suspend fun agree(id: Long): Result<Unit> = runCatching {
        // The application id goes in the path, e.g. id 42 calls relationApply/agree/42. A Unit
        // result only reports success or failure.
        RxHttp.putJson("relationApply/agree/$id")
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 拒绝
     */
    suspend fun refuse(id: Long, reason: String? = null): Result<Unit> = runCatching {
        // The id is in the path and the optional reason goes in the JSON body.
        RxHttp.putJson("relationApply/refuse/$id").add("reason", reason)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 删除
     */
    suspend fun delete(id: Long): Result<Unit> = runCatching {
        RxHttp.deleteJson("relationApply/delete/$id")
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
}
