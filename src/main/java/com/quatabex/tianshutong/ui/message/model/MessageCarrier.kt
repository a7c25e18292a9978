/*
 * Two sealed carrier types each hold an id and a page, for passing between Android components as
 * Parcelables or encoding with kotlinx.serialization.
 */
package com.quatabex.tianshutong.ui.message.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Being sealed, a `when` over this type can handle GroupInfo and UserInfo exhaustively without an
 * else branch.
 */
@Serializable
sealed class MessageCarrier: Parcelable {
    @Serializable
    @Parcelize
    data class GroupInfo(val id: Long, val page: Int): MessageCarrier() {
    }

    @Serializable
    @Parcelize
    data class UserInfo(val id: Long, val page: Int): MessageCarrier()
}
