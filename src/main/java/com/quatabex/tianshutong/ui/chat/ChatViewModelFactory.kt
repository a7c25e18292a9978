/*
 * Builds the ChatViewModel for a ViewModelProvider, creating a new LoginRepository and
 * AppRepostory on every call to create. All the DAOs come from the shared AppDatabase.instance,
 * but each network data source is constructed new, so the two UserNetworkDataSource arguments are
 * separate objects. Any other requested class ends in an IllegalArgumentException.
 */
package com.quatabex.tianshutong.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.AppVersionNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.LoginNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.AppRepostory
import com.quatabex.tianshutong.ui.repository.LoginRepository

class ChatViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of ChatViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            // The cast to T is unchecked and rests on the check above, which showed that T can
            // hold a ChatViewModel.
            return ChatViewModel(
                loginRepository = LoginRepository(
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
                ),
                appRepostory = AppRepostory(AppVersionNetworkDataSource())
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
