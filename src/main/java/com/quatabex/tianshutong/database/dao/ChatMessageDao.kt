/*
 * Room DAO for the chat_message table, with suspend lookups by type, by objectId plus type, or by
 * id, along with insert, update, delete and a pinned-first listing.
 */
package com.quatabex.tianshutong.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quatabex.tianshutong.database.entity.ChatMessage

@Dao
interface ChatMessageDao {

    /**
     * Returns one entity. If several rows share the type, Room returns the first row the query
     * yields.
     */
    @Query("SELECT * FROM chat_message where type = :type")
    suspend fun findByTypeSuspend(type: Int): ChatMessage?

    @Query("SELECT * FROM chat_message where objectId = :id and type = :type")
    suspend fun findByObjectIdAndType(id: Long, type: Int): ChatMessage?

    @Query("SELECT * FROM chat_message where id = :id")
    suspend fun findById(id: Int): ChatMessage?

    @Insert
    suspend fun saveSuspend(chatMessage: ChatMessage)

    /**
     * Returns the number of rows changed, which is 0 when no row has the entity's primary key.
     */
    @Update
    suspend fun updateSuspend(chatMessage: ChatMessage):Int

    /**
     * Pinned rows come first, and within each group rows run from the oldest pinnedTimestamp.
     */
    @Query("SELECT * FROM chat_message ORDER BY isPinned DESC, pinnedTimestamp ASC")
    suspend fun findAllSuspend():MutableList<ChatMessage>

    @Delete
    suspend fun deleteSuspend(chatMessage: ChatMessage)

    @Delete
    suspend fun deleteAllSuspend(vararg chatMessage: ChatMessage)

}
