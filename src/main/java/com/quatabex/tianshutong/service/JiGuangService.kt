/*
 * Extends JPush's JCommonService unchanged, inheriting all of its behaviour.
 */
package com.quatabex.tianshutong.service

import cn.jpush.android.service.JCommonService

class JiGuangService : JCommonService() {

}
