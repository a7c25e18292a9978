/*
 * Each method wraps one RxHttp request to a user or RTC endpoint in runCatching, so callers get a
 * Result holding either the parsed response or the thrown error. Every request follows the same
 * chain: build the URL and parameters, name the response type with toAwait, apply REQUEST_TIMEOUT
 * and globalRetry, then suspend on await.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.RtcTokenReq
import com.quatabex.tianshutong.network.structure.response.OnlineTerminalRes
import com.quatabex.tianshutong.network.structure.response.RtcTokenRes
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import kotlinx.serialization.encodeToString
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

class UserNetworkDataSource : BaseDataSource() {
    /**
     * 根据id查找他人
     */
    suspend fun findById(userId: Long) = runCatching {
        // The id is placed into the path, not sent as a query parameter.
        RxHttp.get("user/find/$userId")
            .toAwait<UserRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 根据名称查询他人
     */
    suspend fun findByName(name: String) = runCatching {
        RxHttp.get("user/findByName")
            .addQuery("name", name)
            .toAwait<List<UserRes>>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    suspend fun getInvitationList(userId: Long) = runCatching {
        RxHttp.get("user/invitation/list/$userId")
            .toAwait<List<UserInvitationRes>>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    suspend fun getOnlineTerminal(userIds: List<Long>) = runCatching {
        // The ids are sent as one comma-joined query value, so [3, 7] becomes "3,7" and an empty
        // list sends an empty string.
        RxHttp.get("user/terminal/online")
            .addQuery("userIds", userIds.joinToString(","))
            .toAwait<List<OnlineTerminalRes>>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
    
    suspend fun getRtcToken(rtcReq: RtcTokenReq) = runCatching {
        // The request object is first serialized to a JSON string with json, and addAll takes that
        // string as the body's fields.
        RxHttp.postJson("aliyun/rtc/token")
            .addAll(json.encodeToString(rtcReq))
            .toAwait<RtcTokenRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    suspend fun removeCid() = runCatching {
        // Unit means the response body is not used, so success only shows that the call completed.
        RxHttp.deleteJson("user/removeCid")
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
    
    suspend fun reportCid(cid: String) = runCatching {
        // The cid goes in the query string even though the request is a JSON post with no body
        // fields.
        RxHttp.postJson("user/reportCid")
            .addQuery("cid", cid)
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
}
