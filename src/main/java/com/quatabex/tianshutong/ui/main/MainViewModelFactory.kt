/*
 * Builds MainViewModel on a SettingsDataSource over the settings table from AppDatabase.instance.
 */
package com.quatabex.tianshutong.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.ui.datasource.SettingsDataSource

/**
 * Builds MainViewModel on the settings table of AppDatabase.instance.
 */
class MainViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainViewModel(SettingsDataSource(AppDatabase.instance.settingDao())) as T
        }
        // Reached for any class that MainViewModel is not assignable to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
