/*
 * Fetches the latest app version with a GET request, using the shared timeout and the retry and
 * token-refresh policy from BaseDataSource.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.response.AppVersion
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

class AppVersionNetworkDataSource : BaseDataSource() {

    /*
     * Get — 最新版本信息
     */
    suspend fun latestVersion(): Result<AppVersion> {
        // runCatching turns timeouts and request failures into a failed Result instead of
        // throwing.
        return runCatching {
            RxHttp.get("/app/version/info")
                .toAwait<AppVersion>()
                .timeout(REQUEST_TIMEOUT)
                .globalRetry()
                .await()
        }
    }
}
