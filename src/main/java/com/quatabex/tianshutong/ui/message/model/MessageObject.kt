/*
 * Models a message target as either a user or a group, each with an id and a name.
 */
package com.quatabex.tianshutong.ui.message.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Being sealed, kotlinx.serialization records which subclass was encoded.
 */
@Serializable
sealed class MessageObject : Parcelable {
    @Serializable
    @Parcelize
    data class User(val id: Long, val name: String) : MessageObject()
    @Serializable
    @Parcelize
    data class Group(val id: Long, val name: String) : MessageObject()
}
