/*
 * Room DAO for stored tokens, found by access token, by refresh token or by the activation flag,
 * along with insert, update and delete.
 */
package com.quatabex.tianshutong.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quatabex.tianshutong.database.entity.Token

@Dao
interface TokenDao {


    /**
     * Returns null when no row has that access token.
     */
    @Query("Select * from token where accessToken = :accessToken")
    suspend fun queryByAccessTokenSuspend(accessToken: String): Token?

    @Query("Select * from token where refreshToken = :refreshToken")
    suspend fun queryByRefreshTokenSuspend(refreshToken: String): Token?

    @Query("Select * from token where activation = 1")
    fun tokenByActivation(): Token?

    @Insert
    suspend fun saveSuspend(token: Token)

    /**
     * Matches the row by primary key, and a missing row is ignored.
     */
    @Delete
    suspend fun deleteSuspend(token: Token)

    @Update
    suspend fun updateSuspend(token: Token)

}
