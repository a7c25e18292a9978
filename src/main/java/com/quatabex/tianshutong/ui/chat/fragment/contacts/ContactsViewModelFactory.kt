/*
 * Builds a ContactsViewModel by wiring its repositories by hand. Each create call makes fresh
 * network data sources plus two separate LoginDataSource objects over the same
 * AppDatabase.instance token and user DAOs. Any other requested class is rejected.
 */
package com.quatabex.tianshutong.ui.chat.fragment.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quatabex.tianshutong.database.AppDatabase
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.ui.datasource.LoginDataSource
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository

class ContactsViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for ContactsViewModel itself and for any of its supertypes, such as
        // ViewModel.
        if (modelClass.isAssignableFrom(ContactsViewModel::class.java)) {
            // T is erased at runtime. The check above guarantees T is ContactsViewModel or a
            // supertype of it, so the cast holds.
            @Suppress("UNCHECKED_CAST")
            return ContactsViewModel(
                ContactsRepostory(
                    ContactsNetworkDataSource(),
                    UserNetworkDataSource(),
                    GroupNetworkDataSource(),
                    LoginDataSource(
                        tokenDao = AppDatabase.instance.tokenDao(),
                        userDao = AppDatabase.instance.userDao()
                    )
                ),
                relationApplyRepository = RelationApplyRepository(
                    RelationApplyNetworkDataSource(),
                    UserRepository(
                        LoginDataSource(
                            tokenDao = AppDatabase.instance.tokenDao(), AppDatabase.instance.userDao()
                        ),
                        UserNetworkDataSource()
                    )
                )
            ) as T
        }
        // Reached for any class the check rejects, for example some other ViewModel subclass.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
