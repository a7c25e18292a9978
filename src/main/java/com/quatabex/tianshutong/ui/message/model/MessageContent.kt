/*
 * Models a message list entry as a closed set of variants: a plain text tag, or a text or image
 * message split into own and other, each with optional sender fields and timestamp.
 */
package com.quatabex.tianshutong.ui.message.model

import android.net.Uri

sealed class MessageContent {
    /**
     * Tag carries no sender fields or timestamp.
     */
    data class Tag(val id: Long, val text: String) : MessageContent()
    data class TextOther(val id: Long, val userId: Long? = null, val name: String? = null, val avatar: String? = null, val content: String, val sendTimestamp: Long? = null) : MessageContent()
    data class TextOwn(val id: Long, val userId: Long? = null, val name: String? = null, val avatar: String? = null, val content: String, val sendTimestamp: Long? = null) : MessageContent()
    /**
     * Image variants keep their content as a Uri rather than a String.
     */
    data class ImageOther(val id: Long, val userId: Long? = null, val name: String? = null, val avatar: String? = null, val content: Uri, val sendTimestamp: Long? = null) :
        MessageContent()

    data class ImageOwn(val id: Long, val userId: Long? = null, val name: String? = null, val avatar: String? = null, val content: Uri, val sendTimestamp: Long? = null) :
        MessageContent()
}
