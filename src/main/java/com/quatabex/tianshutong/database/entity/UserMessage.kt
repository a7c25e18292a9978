/*
 * Stores chat messages in a Room table, recording the sender's id, name and avatar, the receiver's
 * id, and the message content and type.
 */
package com.quatabex.tianshutong.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id defaults to 0 so Room assigns each inserted row a new key; messageId is an ordinary column.
 */
@Entity(tableName = "user_message")
data class UserMessage(
    @PrimaryKey(autoGenerate = true)
    val id : Int  = 0,
    val messageId : Long,
    val sendId : Long,
    val sendName : String,
    val sendAvatar : String,
    val recvId : Long,
    val content : String,
    val type : Int,
    val status : Int? = null,
    val sendTime : Long? = null,
)
