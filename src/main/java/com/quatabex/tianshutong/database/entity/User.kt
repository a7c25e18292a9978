/*
 * Defines a Room table of user profile rows keyed by id, where every column after userName and
 * nickName is nullable and defaults to null. A secondary constructor builds a row from a network
 * UserRes response, so fetched profiles can be stored without mapping each field by hand.
 */
package com.quatabex.tianshutong.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quatabex.tianshutong.network.structure.response.UserRes

@Entity(tableName = "user")
data class User(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "userName")
    val userName: String,
    @ColumnInfo(name = "nickName")
    val nickName: String,
    @ColumnInfo(name = "sex")
    val sex: Int? = null,
    @ColumnInfo(name = "type")
    val type: Int? = null,
    @ColumnInfo(name = "signature")
    val signature: String? = null,
    @ColumnInfo(name = "headImage")
    val headImage: String? = null,
    @ColumnInfo(name = "headImageThumb")
    val headImageThumb: String? = null,
    @ColumnInfo(name = "isBanned")
    val isBanned: Boolean? = null,
    @ColumnInfo(name = "reason")
    val reason: String? = null,
    @ColumnInfo(name = "cardUrl")
    val cardUrl: String? = null,
    @ColumnInfo(name = "isInBlacklist")
    val isInBlacklist: Boolean? = null,
    @ColumnInfo(name = "status")
    val status: Int? = null,
    @ColumnInfo(name = "label")
    val label: String? = null,
    @ColumnInfo(name = "invitationCode")
    val invitationCode: String? = null,
    @ColumnInfo(name = "directInviteeCount")
    val directInviteeCount: Int? = null,
    @ColumnInfo(name = "indirectInviteeCount")
    val indirectInviteeCount: Int? = null,
    @ColumnInfo(name = "totalInviteeCount")
    val totalInviteeCount: Int? = null,
    @ColumnInfo(name = "reportCid")
    val jiguangReportCid: String? = null
){
    /**
     * Passes eighteen UserRes fields by position, so reordering the primary constructor's
     * parameters would silently shift values between columns of the same type. jiguangReportCid,
     * stored as reportCid, is not passed and stays null.
     */
    constructor(userRes : UserRes):this(
        userRes.id,
        userRes.userName,
        userRes.nickName,
        userRes.sex,
        userRes.type,
        userRes.signature,
        userRes.headImage,
        userRes.headImageThumb,
        userRes.isBanned,
        userRes.reason,
        userRes.cardUrl,
        userRes.isInBlacklist,
        userRes.status,
        userRes.label,
        userRes.invitationCode,
        userRes.directInviteeCount,
        userRes.indirectInviteeCount,
        userRes.totalInviteeCount
    )
}
