/*
 * Builds a MessageViewModel by wiring up its whole dependency tree by hand. This includes DAOs
 * taken from the shared AppDatabase.instance, newly made network data sources, and nested
 * repositories. The chat repository combines a data source and a relation-apply repository, which
 * in turn wraps a user repository over login storage. Every call to create builds new data source
 * and repository objects, and UserNetworkDataSource is constructed twice inside one graph.
 */
package com.quatabex.tianshutong.ui.chat.fragment.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.SystemMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.ChatMessageDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository

class MessageViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom passes for MessageViewModel or any of its supertypes. The unchecked
        // cast to T only holds for types that MessageViewModel can be assigned to.
        if (modelClass.isAssignableFrom(MessageViewModel::class.java)) {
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
                PrivateMessageNetworkDataSource(),
                GroupMessageNetworkDataSource(),
                SystemMessageNetworkDataSource()
            ) as T
        } else {
            // Any other requested class ends here with an exception instead of a result.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
