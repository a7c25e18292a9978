/*
 * Each item is either a group member or an action entry with an icon resource and an integer code.
 */
package com.quatabex.tianshutong.ui.message.model

import androidx.annotation.DrawableRes

sealed class MemberOrAction(){
    data class Memeber(val id:Long,val name: String,val avatar:String? = null):MemberOrAction()
    data class Action(val name:String,@DrawableRes val icon:Int,val action: Int):MemberOrAction()
}
