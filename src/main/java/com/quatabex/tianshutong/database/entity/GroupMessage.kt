package com.quatabex.tianshutong.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * 用于缓存群聊消息列表中的会话项
 */
@Entity(tableName = "group_message")
data class GroupMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "objectId")
    val objectId: Long? = null,
    @ColumnInfo(name = "type")
    val type: Int,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "avatar")
    val avatar: String? = null,
    @ColumnInfo(name = "lastDateTime")
    val lastDateTime: LocalDateTime? = null,
    @ColumnInfo(name = "latestNews")
    val latestNews: String? = null,
    @ColumnInfo(name = "isPinned")
    val isPinned: Boolean,
    @ColumnInfo(name = "pinnedTimestamp")
    val pinnedTimestamp: Long? = null
)
