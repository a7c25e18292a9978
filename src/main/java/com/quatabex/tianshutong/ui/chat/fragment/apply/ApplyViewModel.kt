/*
 * Holds the paged lists for both application pages, plus the picked action and the outcome of
 * sending it. A page calls queryFriends or queryGroup to start a list or restart it. The counter
 * change makes flatMapLatest drop the old pager and build a new one. The agree, refuse and delete
 * calls run in viewModelScope and post their Result to applyResult.
 */
package com.quatabex.tianshutong.ui.chat.fragment.apply

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes
import com.quatabex.tianshutong.ui.chat.fragment.paging.ApplyPagingSource
import com.quatabex.tianshutong.ui.chat.model.ApplyOperate
import com.quatabex.tianshutong.ui.chat.model.ApplyResult
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * Shared by the friend and group application pages of one ApplyFragment. Each query builds a new
 * pager, so the list reloads every time a page asks.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ApplyViewModel(private val relationApplyRepository: RelationApplyRepository) : ViewModel() {

    /**
     * Starts as null so filterNotNull builds no pager until the page first asks. Each query sets a
     * new number (null to 1, then 2, and so on) because a StateFlow ignores a value equal to its
     * current one.
     */
    private val _queryFriends = MutableStateFlow<Int?>(null)
    /**
     * cachedIn keeps the latest PagingData in viewModelScope, so a page that collects again after
     * recreation gets the loaded list without a reload.
     */
    val friendsPages: Flow<PagingData<RelationApplyRes>> = _queryFriends.filterNotNull().flatMapLatest {
        // Type 0 selects friend applications. The source returns everything as one page with no
        // next key, so the page size does not limit how many rows appear.
        Pager(PagingConfig(pageSize = 10)) { ApplyPagingSource(relationApplyRepository, 0) }.flow
    }.cachedIn(viewModelScope)

    private val _queryGroup = MutableStateFlow<Int?>(null)
    val groupPages: Flow<PagingData<RelationApplyRes>> = _queryGroup.filterNotNull().flatMapLatest {
        // Type 1 selects group applications, built the same way as the friend list.
        Pager(PagingConfig(pageSize = 10)) { ApplyPagingSource(relationApplyRepository, 1) }.flow
    }.cachedIn(viewModelScope)

    fun queryFriends() {
        _queryFriends.value = (_queryFriends.value ?: 0) + 1
    }

    fun queryGroup() {
        _queryGroup.value = (_queryGroup.value ?: 0) + 1
    }

    /** The action the user picked on a row, for ApplyFragment to confirm. */
    private val _operateWindow = MutableLiveData<ApplyOperate>()
    val operateWindow: LiveData<ApplyOperate> = _operateWindow

    fun operateWindow(operate: ApplyOperate) {
        _operateWindow.value = operate
    }

    private val _applyResult = MutableLiveData<ApplyResult>()
    val applyResult: LiveData<ApplyResult> = _applyResult

    /**
     * viewModelScope runs on the main thread, so setting the LiveData value directly after the
     * suspend call is allowed.
     */
    fun agree(relationApplyRes: RelationApplyRes) {
        viewModelScope.launch {
            _applyResult.value = ApplyResult.Agree(relationApplyRepository.agree(relationApplyRes.id))
        }
    }

    fun refuse(relationApplyRes: RelationApplyRes, reason: String?) {
        // The reason comes from the refuse input dialog and may be null.
        viewModelScope.launch {
            _applyResult.value = ApplyResult.Refuse(relationApplyRepository.refuse(relationApplyRes.id, reason))
        }
    }

    fun delete(relationApplyRes: RelationApplyRes) {
        viewModelScope.launch {
            _applyResult.value = ApplyResult.Del(relationApplyRepository.delete(relationApplyRes.id))
        }
    }
}
