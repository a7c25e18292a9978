/*
 * Supplies the community screen with the activated user's info, paged invitation lists and invite
 * navigation events. A user id passed to queryInvitation moves through a state flow into a fresh
 * pager, while toInvite posts a pair that the activity observes to open the invite screen.
 */
package com.quatabex.tianshutong.ui.community

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.ui.community.paging.InvitationPagingSource
import com.quatabex.tianshutong.ui.repository.UserRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class CommunityViewModel(private val userRepository: UserRepository) : ViewModel() {
    private val _userInfo = MutableLiveData<User?>()
    val userInfo: LiveData<User?> = _userInfo

    private val _toInvite = MutableLiveData<Pair<Long, String>>()
    val toInvite: LiveData<Pair<Long, String>> = _toInvite

    fun loadUserInfo() {
        viewModelScope.launch {
            _userInfo.value = userRepository.userByActivation()
        }
    }

    /**
     * Starts at null, so collectors get a pager for a null id before any query; setting an equal
     * id again does not re-emit, because a state flow drops equal values.
     */
    private val _queryUserId = MutableStateFlow<Long?>(null)
    /**
     * transformLatest cancels the previous pager's stream when the id changes; cachedIn shares
     * loaded pages across collectors within viewModelScope.
     */
    val invitationPages: Flow<PagingData<UserInvitationRes>> = _queryUserId
        .transformLatest {
            emitAll(
                Pager(
                    PagingConfig(pageSize = 10)
                ) { InvitationPagingSource(userRepository, it) }
                    .flow
            )
        }.cachedIn(viewModelScope)

    fun queryInvitation(userId: Long? = null) {
        _queryUserId.value = userId
    }

    fun toInvite(userId: Long, userName: String) {
        _toInvite.value = Pair(userId, userName)
    }
}
