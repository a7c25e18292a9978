/*
 * Holds one relation-apply record decoded by kotlinx.serialization, parsing createdTime through an
 * ISO serializer, and turns its numeric state into a localized label.
 */
package com.quatabex.tianshutong.network.structure.response

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.serializable.LocalDateTimeISOSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import resource.R_string

@Serializable
data class RelationApplyRes(
    val id: Long,
    @kotlin.jvm.Transient var currentUserId: Long? = null,
    val applyId: Long? = null,
    val recId: String? = null,
    val groupId: Long? = null,
    val url: String? = null,
    val name: String? = null,
    val remark: String? = null,
    val reason: String? = null,
    val state: Int? = null,
    @Serializable(LocalDateTimeISOSerializer::class) val createdTime: LocalDateTime? = null
) {
    /**
     * State 1 maps to the agree string and 2 to the refuse string; any other value, null included,
     * falls back to the waiting string, so state 0 reads as waiting.
     */
    fun stateToStr(): String = when(state) {
        1 -> R_string(R.string.view_apply_state_agree)
        2 -> R_string(R.string.view_apply_state_refuse)
        else -> R_string(R.string.view_apply_state_wait)
    }
}
