package com.quatabex.tianshutong.network.structure.request

import kotlinx.serialization.Serializable

/**
 * 好友添加申请
 */
@Serializable
data class RelationApplyReq(
    val recId: String? = null,                //被申请人的账号id
    val groupId: Long? = null,                //被申请人的群Id
    val remark: String? = null,               //申请备注
)
