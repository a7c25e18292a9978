/*
 * Builds MineViewModel on a UserRepository. The repository combines a LoginDataSource, built on
 * the token and user tables from AppDatabase.getInstance(), with a new UserNetworkDataSource.
 */
package com.quatabex.tianshutong.ui.chat.fragment.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.UserRepository

class MineViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, which
        // still yields a MineViewModel. Any unrelated class reaches the throw below.
        if (modelClass.isAssignableFrom(MineViewModel::class.java)) {
            return MineViewModel(
                UserRepository(
                    LoginDataSource(
                        AppDatabase.getInstance().tokenDao(),
                        AppDatabase.getInstance().userDao()
                    ),
                    UserNetworkDataSource()
                )
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
