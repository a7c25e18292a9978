/*
 * Builds an ApplyViewModel for a ViewModelProvider by wiring its repository chain by hand: a
 * RelationApplyRepository over a network source and a UserRepository, which combines login storage
 * built from the shared AppDatabase token and user DAOs with a user network source.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository

class ApplyViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws below, so this factory only serves ApplyViewModel or a
        // supertype of it.
        if (modelClass.isAssignableFrom(ApplyViewModel::class.java)) {
            val applyRepository = RelationApplyRepository(
                RelationApplyNetworkDataSource(),
                UserRepository(
                    LoginDataSource(
                        AppDatabase.getInstance().tokenDao(),
                        AppDatabase.getInstance().userDao()
                    ), UserNetworkDataSource()
                )
            )
            return ApplyViewModel(applyRepository) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
