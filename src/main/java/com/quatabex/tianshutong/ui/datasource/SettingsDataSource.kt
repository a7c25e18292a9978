/*
 * Wraps SettingDao so callers get a Settings value even on first run: getSettings inserts a
 * default with the agreement not accepted when none is stored, and setAgreementAccepted reads
 * through it before updating.
 */
package com.quatabex.tianshutong.ui.datasource

import com.quatabex.tianshutong.database.dao.SettingDao
import com.quatabex.tianshutong.database.entity.Settings

/**
 * 设置数据源
 */
class SettingsDataSource(private val settingDao: SettingDao) {
    /**
     * 获取用户的配置
     */
    suspend fun getSettings(): Settings {
        var settings = settingDao.settingsSuspend()
        if (null == settings) {
            settings = Settings(isAgreementAccepted = false)
            // 会出现连续来两次空导致insert两次
            settingDao.saveSuspend(settings)
        }
        return settings
    }

    /**
     * 设置是否接收协议
     */
    suspend fun setAgreementAccepted(isAgreementAccepted: Boolean) {
        // Going through getSettings means a row exists before the update.
        val settings = getSettings().copy(isAgreementAccepted = isAgreementAccepted)
        settingDao.updateSuspend(settings)
    }
}
