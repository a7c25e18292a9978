/*
 * Serves the contact screens from two repositories: one for contacts and one for relation
 * requests. Each of two search-term state flows drives its own paged list. Setting a term through
 * queryFriend or queryAddFriend makes flatMapLatest drop the previous Pager and build a new one,
 * and cachedIn keeps loaded pages in viewModelScope. myAddFriends sends a friend request, reports
 * the outcome with a toast and, on success, posts the name on an event bus. queryAllFriend
 * publishes the friend count as LiveData.
 */
package com.quatabex.tianshutong.ui.chat.fragment.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.structure.response.FriendRes
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.chat.fragment.paging.FriendPagingSource
import com.quatabex.tianshutong.ui.chat.fragment.paging.QueryFriendPagingSource
import com.quatabex.tianshutong.ui.chat.model.UserRelation
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

import resource.R_string

class ContactsViewModel(
    private val contactsRepostory: ContactsRepostory,
    private val relationApplyRepository: RelationApplyRepository
) : ViewModel() {
    /**
     * This starts as null, so friendPages begins paging with a null term before queryFriend is
     * ever called. Assigning a value equal to the current one emits nothing, so searching the same
     * name twice does not restart paging.
     */
    private val _queryName = MutableStateFlow<String?>(null)
    /**
     * flatMapLatest cancels the old Pager's flow when a new term arrives, so stale results from
     * the previous search stop reaching collectors.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val friendPages: Flow<PagingData<FriendRes>> =
        _queryName.flatMapLatest {
            Pager(
                config = PagingConfig(pageSize = 10),
                pagingSourceFactory = { FriendPagingSource(contactsRepostory, it) }
            ).flow
        }.cachedIn(viewModelScope)

    /**
     * This also starts as null and feeds queryFriendsName the same way, but it pages UserRelation
     * items through QueryFriendPagingSource.
     */
    private val _queryFriendsName = MutableStateFlow<String?>(null)
    @OptIn(ExperimentalCoroutinesApi::class)
    val queryFriendsName: Flow<PagingData<UserRelation>> =
        _queryFriendsName.flatMapLatest {
            Pager(
                config = PagingConfig(pageSize = 10),
                pagingSourceFactory = { QueryFriendPagingSource(contactsRepostory, it) }
            ).flow
        }.cachedIn(viewModelScope)

    /**
     * The value is null until queryAllFriend completes. A failure sets it to 0, and a success sets
     * it to the list size, or null if the result holds no list.
     */
    private val _queryAllFriends = MutableLiveData<Int?>(null)
    val queryAllFriends: LiveData<Int?> = _queryAllFriends

    fun myAddFriends(id: Long, name: String, remark: String? = null) {
        viewModelScope.launch {
            relationApplyRepository.myAddFriends(id, remark)
                .apply {
                    if (this.isSuccess) {
                        // The display name is posted only after a successful request, so observers
                        // of "add_friend" never hear about failed attempts.
                        LiveEventBus.get("add_friend", String::class.java).post(name)
                        Toast.success(R_string(R.string.view_add_success))
                    } else {
                        Toast.ordinary(R_string(R.string.view_add_fail))
                    }
                }
        }
    }

    fun queryAddFriend(name: String) {
        _queryFriendsName.value = name
    }

    fun queryAllFriend() {
        viewModelScope.launch {
            contactsRepostory.friendsList().let {
                if (it.isSuccess) {
                    // For example, a successful call returning three friends posts 3.
                    _queryAllFriends.value = it.getOrNull()?.size
                } else {
                    _queryAllFriends.value = 0
                }
            }
        }
    }

    fun queryFriend(name: String) {
        _queryName.value = name
    }
}
