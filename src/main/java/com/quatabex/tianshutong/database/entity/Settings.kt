package com.quatabex.tianshutong.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 存储应用设置信息
 */
@Entity(tableName = "settings")
data class Settings(
    @PrimaryKey
    val id: Int = 1,
    @ColumnInfo(name = "isAgreementAccepted")
    val isAgreementAccepted: Boolean
)
