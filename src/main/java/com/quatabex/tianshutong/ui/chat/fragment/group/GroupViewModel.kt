/*
 * Holds the state behind group creation and the paged group list. createGroup runs the repository
 * call in viewModelScope and publishes its Result through createGroupResult, while list sets a
 * name whose every change rebuilds a Pager over GroupPagingSource.
 */
package com.quatabex.tianshutong.ui.chat.fragment.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.ui.chat.fragment.paging.GroupPagingSource
import com.quatabex.tianshutong.ui.repository.GroupRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class GroupViewModel(private val groupRepository: GroupRepository) : ViewModel() {

    private val _createGroupResult = MutableLiveData<Result<GroupRes>>()
    val createGroupResult: LiveData<Result<GroupRes>>
        get() = _createGroupResult

    fun createGroup(groupChatNotes: String, mineGroupNicknameTitle: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so assigning value directly is allowed; each
            // call replaces the previous result.
            _createGroupResult.value = groupRepository.createGroup(groupChatNotes, mineGroupNicknameTitle)
        }
    }


    /**
     * Starts as null, so groupPages first pages with a null name.
     */
    private val _queryName = MutableStateFlow<String?>(null)
    /**
     * flatMapLatest drops the old pager when the name changes, and cachedIn shares loaded pages
     * across collectors.
     */
    val groupPages: Flow<PagingData<GroupRes>> = _queryName.flatMapLatest {
        Pager(PagingConfig(pageSize = 10)) {
            GroupPagingSource(groupRepository, it)
        }.flow
    }.cachedIn(viewModelScope)

    fun list(name: String? = null) {
        // StateFlow ignores an equal value, so repeating the same name does not reload.
        _queryName.value = name
    }

}
