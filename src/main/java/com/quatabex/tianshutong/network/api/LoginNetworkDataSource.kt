/*
 * Exposes account endpoints as suspend calls: login, registration, password change, token refresh,
 * fetching the current user, and unregistering. Each method builds an RxHttp request and converts
 * it to an awaitable of the expected response type. It then applies REQUEST_TIMEOUT and
 * globalRetry and awaits the result inside runCatching. Any thrown error, a timeout included,
 * comes back as a failed Result rather than propagating to the caller. The methods share no state
 * and need no call order.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.LoginReq
import com.quatabex.tianshutong.network.structure.request.RegisterReq
import com.quatabex.tianshutong.network.structure.response.LoginRes
import com.quatabex.tianshutong.network.structure.response.RegisterRes
import com.quatabex.tianshutong.network.structure.response.UserRes
import kotlinx.serialization.encodeToString
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

class LoginNetworkDataSource : BaseDataSource() {

    /**
     * The request object is encoded to a JSON string with json, and addAll puts its fields into
     * the POST body.
     */
    suspend fun login(req: LoginReq) = runCatching {
        RxHttp.postJson("login")
            .addAll(json.encodeToString(req))
            .toAwait<LoginRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * Both passwords go as fields of a PUT JSON body; the Unit type means only success or failure
     * is reported.
     */
    suspend fun modifyPwd(oldPassword: String, newPassword: String) = runCatching {
        RxHttp.putJson("modifyPwd")
            .add("oldPassword", oldPassword)
            .add("newPassword", newPassword)
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * The refresh token is sent in a header, not the body, and the reply is parsed as the same
     * LoginRes that login returns.
     */
    suspend fun refreshToken(refreshToken: String) = runCatching {
        RxHttp.putJson("refreshToken")
            .addHeader("refreshToken", refreshToken)
            .toAwait<LoginRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    suspend fun register(req: RegisterReq) = runCatching {
        RxHttp.postJson("register")
            .addAll(json.encodeToString(req))
            .toAwait<RegisterRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    suspend fun self() = runCatching {
        RxHttp.get("user/self")
            .toAwait<UserRes>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * Sends no parameters; the Unit result only distinguishes success from failure.
     */
    suspend fun unregister() = runCatching {
        RxHttp.deleteJson("unregister")
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

}
