/*
 * Room DAO for system_message rows, with lookup by id, a listing by sendTime, insert, update and a
 * query for the latest seqNo.
 */
package com.quatabex.tianshutong.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quatabex.tianshutong.database.entity.SystemMessage

@Dao
interface SystenMessageDao {

    @Query("SELECT * FROM system_message where id = :id")
    suspend fun queryByIdSuspend(id: Int): SystemMessage?

    @Query("SELECT * FROM system_message order by sendTime")
    suspend fun allSuspend(): MutableList<SystemMessage>

    @Insert
    suspend fun saveSuspend(systemMessage: SystemMessage)

    /**
     * Returns at most one row, the one with the highest seqNo, inside a list that is empty when
     * the table is empty.
     */
    @Query("Select * from system_message order by seqNo desc limit 1")
    suspend fun queryMaxId(): MutableList<SystemMessage>

    /**
     * Matches the row by primary key and writes every column.
     */
    @Update
    suspend fun updateSuspend(systemMessage: SystemMessage)


}
