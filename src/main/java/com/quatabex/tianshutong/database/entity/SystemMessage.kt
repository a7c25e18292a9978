/*
 * Persists one system message row: send time and type are required, while cover, title, status and
 * sequence number are optional.
 */
package com.quatabex.tianshutong.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * intro has no default, so callers must pass it even when null; an id of 0 lets Room generate the
 * key on insert.
 */
@Entity(tableName = "system_message")
data class SystemMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo("coverUrl")
    val coverUrl: String? = null,
    @ColumnInfo("intro")
    val intro: String?,
    @ColumnInfo("sendTime")
    val sendTime: Long,
    @ColumnInfo("seqNo")
    val seqNo: Long? = null,
    @ColumnInfo("status")
    val status: Int? = null,
    @ColumnInfo("title")
    val title: String? = null,
    @ColumnInfo("type")
    val type: Int,
)
