/*
 * Builds CommunityViewModel with a user repository wired to the local token and user tables and to
 * the network user source, creating a new repository on every call.
 */
package com.quatabex.tianshutong.ui.community

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.UserRepository

class CommunityViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CommunityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CommunityViewModel(
                UserRepository(
                    LoginDataSource(
                        AppDatabase.instance.tokenDao(),
                        AppDatabase.instance.userDao()
                    ),
                    UserNetworkDataSource()
                )
            ) as T
        }
        // Any other ViewModel class requested through this factory fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
