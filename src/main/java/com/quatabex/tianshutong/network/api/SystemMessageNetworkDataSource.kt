/*
 * Wraps three system-message HTTP endpoints as suspend calls. Each one builds an RxHttp request,
 * parses the wrapped response into the given type, applies REQUEST_TIMEOUT and globalRetry, and
 * then awaits the result. runCatching turns any thrown error into a failed Result.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.response.SystemMessageContentRes
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 系统消息相关的网络请求接口实现层
 */
class SystemMessageNetworkDataSource : BaseDataSource() {
    /**
     * Requests content for the given id. typeOf(...).javaType keeps the List element type at
     * runtime, so the parser can build SystemMessageContentRes items.
     */
    suspend fun findByName(id: Long): Result<List<SystemMessageContentRes>> = runCatching {
        RxHttp.get("/message/system/content")
            .addQuery("id", id)
            .toAwait(BaseRxHttp.wrapResponseParser<List<SystemMessageContentRes>>(typeOf<List<SystemMessageContentRes>>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * Sends minSeqNo as a query parameter. The Unit parser means a successful call carries no
     * data.
     */
    suspend fun pullOfflineMessage(minSeqNo: Long): Result<Unit> = runCatching {
        RxHttp.get("/message/system/pullOfflineMessage")
            .addQuery("minSeqNo", minSeqNo)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * The request is a JSON PUT, but maxSeqNo is sent as a query parameter. A successful call
     * returns Unit.
     */
    suspend fun readedMessage(maxSeqNo: Long): Result<Unit> = runCatching {
        RxHttp.putJson("/message/system/readed")
            .addQuery("maxSeqNo", maxSeqNo)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
}
