/*
 * Builds CardViewModel for the viewModels delegate. It wires a UserRepository from a
 * UserNetworkDataSource and a LoginDataSource over the shared database instance's token and user
 * DAOs.
 */
package com.quatabex.tianshutong.ui.chat.fragment.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.UserRepository

class CardViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class is rejected with IllegalArgumentException. The unchecked cast
        // to T holds because this check shows CardViewModel is assignable to the requested class.
        if (modelClass.isAssignableFrom(CardViewModel::class.java)) {
            return CardViewModel(
                UserRepository(
                    LoginDataSource(
                        AppDatabase.getInstance().tokenDao(),
                        AppDatabase.getInstance().userDao()
                    ),
                    UserNetworkDataSource()
                )
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
