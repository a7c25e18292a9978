/*
 * Builds MessageViewModel by hand-wiring its whole dependency graph. There are four repositories,
 * each assembled from network data sources and DAOs taken from AppDatabase.instance. Every call to
 * create constructs fresh repository and data-source objects, including separate
 * UserNetworkDataSource, GroupNetworkDataSource and LoginDataSource instances per repository. Only
 * the DAOs come from the shared database instance. Any other requested class is rejected with an
 * exception.
 */
package com.quatabex.tianshutong.ui.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.datasource.UserMessageDataSource
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.MessageContentRepostory
import com.quatabex.tianshutong.ui.repository.MessageRepostory
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository

class MessageViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is MessageViewModel or one of its supertypes,
        // so a request for plain ViewModel would also receive a MessageViewModel.
        if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {

            // The arguments go in the order MessageViewModel's constructor declares: chat,
            // message, message content, then contacts repository. The unchecked cast to T holds
            // because of the check above.
            return MessageViewModel(
                ChatMessageRepostory(
                    ChatMessageDataSource(
                        AppDatabase.instance.chatMessageDao(),
                        AppDatabase.instance.userMessageDao(),
                        AppDatabase.instance.systenMessageDao(),
                        UserNetworkDataSource(),
                        GroupNetworkDataSource()
                    ),
                    RelationApplyRepository(
                        RelationApplyNetworkDataSource(),
                        UserRepository(
                            LoginDataSource(
                                AppDatabase.instance.tokenDao(),
                                AppDatabase.instance.userDao()
                            ),
                            UserNetworkDataSource()
                        )
                    )
                ),
                MessageRepostory(
                    UserNetworkDataSource(),
                    GroupNetworkDataSource(),
                    LoginDataSource(
                        AppDatabase.instance.tokenDao(),
                        AppDatabase.instance.userDao()
                    )
                ),
                MessageContentRepostory(
                    PrivateMessageNetworkDataSource(),
                    GroupMessageNetworkDataSource(),
                    UserRepository(
                        LoginDataSource(
                            AppDatabase.instance.tokenDao(),
                            AppDatabase.instance.userDao()
                        ),
                        UserNetworkDataSource()
                    ),
                    GroupNetworkDataSource(),
                    UserMessageDataSource(AppDatabase.instance.userMessageDao())
                ),
                ContactsRepostory(
                    ContactsNetworkDataSource(),
                    UserNetworkDataSource(),
                    GroupNetworkDataSource(),
                    LoginDataSource(
                        AppDatabase.instance.tokenDao(),
                        AppDatabase.instance.userDao()
                    )
                )
            ) as T
        }
        // Reached for any class that MessageViewModel cannot be assigned to, such as an unrelated
        // ViewModel subclass.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
