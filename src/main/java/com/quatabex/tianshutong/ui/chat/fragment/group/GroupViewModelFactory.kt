/*
 * Builds GroupViewModel on a GroupRepository over a new GroupNetworkDataSource. A class that
 * GroupViewModel is not assignable to throws IllegalArgumentException.
 */
package com.quatabex.tianshutong.ui.chat.fragment.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.ui.repository.GroupRepository

class GroupViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GroupViewModel::class.java)) {
            return GroupViewModel(GroupRepository(GroupNetworkDataSource())) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
