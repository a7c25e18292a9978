/*
 * Fetches the latest app version on the IO dispatcher, returning it only when the call succeeded
 * and its version number exceeds 106.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.network.api.AppVersionNetworkDataSource
import com.quatabex.tianshutong.network.structure.response.AppVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppRepostory constructor(
    private val appVersionNetworkDataSource: AppVersionNetworkDataSource
) {

    suspend fun checkAppVersion(): AppVersion? {
        return withContext(Dispatchers.IO) {
            appVersionNetworkDataSource
                .latestVersion()
                .takeIf { result ->
                    result.isSuccess &&
                            result.getOrNull()?.version?.isUpdateRequired() == true
                }
                ?.getOrNull()
        }
    }

    private fun Int.isUpdateRequired(): Boolean {
        return this > 106
    }
}
