/*
 * Describes one group chat message decoded from a server response with kotlinx.serialization.
 */
package com.quatabex.tianshutong.network.structure.response

import kotlinx.serialization.Serializable

/**
 * Only id must be present in the input; any other missing key takes its default, which is null for
 * most fields and 0 for readedCount.
 */
@Serializable
data class GroupMessageRes(
    val id: Long,
    val groupId: Long? = null, //群主键ID
    val sendId: Long? = null,  //发送人ID
    val sendNickName: String? = null,  //发送昵称
    val content: String? = null, //聊天内容
    val type: Int? = null, //消息类型
    val receipt: Boolean? = null, //是否需要回执
    val receiptOk: Boolean? = null, //是否已回执
    val readedCount: Int = 0, //已读人数
    val atUserIds: List<Long>? = null, //@用户的列表
    val quoteMessage: QuoteMessageRes? = null,  //引用了消息
    val status: Int? = null, //数据状态
    val sendTime: Long? = null, //发送时间
)
