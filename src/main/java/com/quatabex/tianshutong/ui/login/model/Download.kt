/*
 * Immutable value holding one download's source and names, with no validation.
 */
package com.quatabex.tianshutong.ui.login.model

data class Download(
    val url: String, // 下载路径
    val fileName: String, // 保存至本地的文件名
    val displayName: String // 保存至Download文件夹显示名
)
