/*
 * Each of the five sealed cases tags a Result<Any?> with its kind, so receivers can match the kind
 * and then read success or failure.
 */
package com.quatabex.tianshutong.ui.chat.model

sealed class ApplyResult {

    data class Refuse(val result: Result<Any?>) : ApplyResult()

    data class Agree(val result: Result<Any?>) : ApplyResult()

    data class Del(val result: Result<Any?>) : ApplyResult()

    data class AddGroup(val result: Result<Any?>) : ApplyResult()

    data class AddFriends(val result: Result<Any?>) : ApplyResult()
}
