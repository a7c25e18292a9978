/*
 * Persists an access and refresh token pair, each with its own expiry, plus an optional user id
 * and an activation flag.
 */
package com.quatabex.tianshutong.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * Room can store the LocalDateTime expiries only through a registered TypeConverter, and an id of
 * 0 lets Room generate the key.
 */
@Entity(tableName = "token")
data class Token(
    @PrimaryKey(autoGenerate = true)
    val id: Int=0,
    @ColumnInfo("userId")
    val userId: Long? = null,
    @ColumnInfo("accessToken")
    val accessToken: String,
    @ColumnInfo("accessTokenExpiresIn")
    val accessTokenExpiresIn: LocalDateTime,
    @ColumnInfo("refreshToken")
    val refreshToken: String,
    @ColumnInfo("refreshTokenExpiresIn")
    val refreshTokenExpiresIn: LocalDateTime,
    @ColumnInfo("activation")
    val activation: Boolean
)
