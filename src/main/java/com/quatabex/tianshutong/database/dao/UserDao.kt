/*
 * Room DAO that reads, inserts, updates and deletes user rows keyed by id.
 */
package com.quatabex.tianshutong.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quatabex.tianshutong.database.entity.User

@Dao
interface UserDao {

    /**
     * Returns null when no user has that id.
     */
    @Query("Select * from user where id = :userId")
    suspend fun userSuspend(userId: Long): User?

    @Insert
    suspend fun saveSuspend(user: User)

    @Delete
    suspend fun deleteSuspend(user: User)

    @Update
    suspend fun updateSuspend(user: User)

}
