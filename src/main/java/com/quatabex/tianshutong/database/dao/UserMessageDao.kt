/*
 * Room DAO for user_message rows, grouped by sendId into conversations. It serves a
 * latest-message-per-sender list, full and paged histories for one sender, and a query for the
 * highest messageId. Inserts replace conflicting rows.
 */
package com.quatabex.tianshutong.database.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quatabex.tianshutong.database.entity.UserMessage

@Dao
interface UserMessageDao {

    /**
     * The subquery keeps the largest messageId for each sendId, so the result has one row per
     * sender, newest first. For example, rows (sendId 1, messageId 3), (1, 5) and (2, 4) yield
     * messageId 5 and then 4.
     */
    @Query(
        """
        SELECT * FROM user_message 
        WHERE messageId IN (
            SELECT MAX(messageId) 
            FROM user_message 
            GROUP BY sendId
        )
        ORDER BY messageId DESC
    """
    )
    suspend fun queryChatMessageBySendId(): List<UserMessage>

    @Query("Select * from user_message where sendId = :sendId order by messageId desc")
    suspend fun queryUserMessageBySendIdSuspend(sendId: Long): List<UserMessage>

    /**
     * Gives the same order as the list version, but as a PagingSource. Room invalidates it when
     * user_message changes, so paged lists reload.
     */
    @Query("Select * from user_message where sendId = :sendId order by messageId desc")
    fun queryUserMessageBySendIdForPage(sendId: Long): PagingSource<Int, UserMessage>

    /**
     * The list holds the single newest message, or is empty when the table is empty.
     */
    @Query("Select * from user_message order by messageId desc limit 1")
    suspend fun queryMaxId(): List<UserMessage>

    /**
     * A row that conflicts on a key is replaced by the new one instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveArraySuspend(vararg userMessage: UserMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSuspend(userMessage: UserMessage)

    @Query("SELECT * FROM user_message")
    suspend fun findAllSuspend(): MutableList<UserMessage>

    @Delete
    suspend fun deleteAllSuspend(vararg userMessage: UserMessage)

}
