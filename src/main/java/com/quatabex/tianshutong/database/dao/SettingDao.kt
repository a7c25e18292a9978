/*
 * Room DAO for the settings table, which is used as a single row that is read, inserted or
 * updated.
 */
package com.quatabex.tianshutong.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.quatabex.tianshutong.database.entity.Settings

@Dao
interface SettingDao {

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM settings LIMIT 1")
    suspend fun settingsSuspend(): Settings?

    @Insert
    suspend fun saveSuspend(settings: Settings)

    @Update
    suspend fun updateSuspend(settings: Settings)

}
