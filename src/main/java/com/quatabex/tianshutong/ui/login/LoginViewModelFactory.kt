/*
 * Builds LoginViewModel on a LoginRepository. That repository gets new login and user network
 * sources, a LoginDataSource over the user and token tables, and a ChatMessageDataSource over the
 * chat, user and system message tables plus its own user and group network sources. Every call to
 * create makes fresh instances, while each DAO comes from AppDatabase.instance.
 */
package com.quatabex.tianshutong.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.LoginNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.LoginRepository

/**
 * Builds LoginViewModel with the same repository chain as ChatViewModelFactory.
 */
class LoginViewModelFactory : ViewModelProvider.Factory {
    /**
     * Two separate UserNetworkDataSource instances are made per call, one for the repository and
     * one inside ChatMessageDataSource.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel(
                LoginRepository(
                    loginNetworkDataSource = LoginNetworkDataSource(),
                    userNetworkDataSource = UserNetworkDataSource(),
                    loginDataSource = LoginDataSource(
                        userDao = AppDatabase.instance.userDao(),
                        tokenDao = AppDatabase.instance.tokenDao()
                    ),
                    chatMessageDataSource = ChatMessageDataSource(
                        chatMessageDao = AppDatabase.instance.chatMessageDao(),
                        userMessageDao = AppDatabase.instance.userMessageDao(),
                        systenMessageDao = AppDatabase.instance.systenMessageDao(),
                        userNetworkDataSource = UserNetworkDataSource(),
                        groupNetworkDataSource = GroupNetworkDataSource()
                    )
                )
            ) as T
        }
        // Reached for any class that LoginViewModel is not assignable to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
