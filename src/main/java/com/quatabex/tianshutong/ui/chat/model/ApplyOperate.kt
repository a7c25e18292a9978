/*
 * Names one of three actions to take on a RelationApplyRes: refuse, agree or delete. Being sealed,
 * it can be matched exhaustively.
 */
package com.quatabex.tianshutong.ui.chat.model

import com.quatabex.tianshutong.network.structure.response.RelationApplyRes

sealed class ApplyOperate {

    data class Refuse(val relationApplyRes: RelationApplyRes) : ApplyOperate()

    data class Agree(val relationApplyRes: RelationApplyRes) : ApplyOperate()

    data class Delete(val relationApplyRes: RelationApplyRes) : ApplyOperate()
}
