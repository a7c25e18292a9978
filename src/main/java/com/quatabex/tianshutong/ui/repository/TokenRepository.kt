/*
 * Looks up the activated token record from the DAO and tests its access-token expiry with
 * isExpired.
 */
package com.quatabex.tianshutong.ui.repository

import com.quatabex.tianshutong.database.dao.TokenDao
import com.quatabex.tianshutong.time.isExpired

class TokenRepository(
    private val tokenDao: TokenDao,
) {

    fun getEfficientToken(): String? {
        val token = tokenDao.tokenByActivation()
        // When no record is activated, this returns null early.
        if (token == null) {
            return null
        }
        if (isExpired(token.accessTokenExpiresIn)) {
        }
        return null
    }


}
