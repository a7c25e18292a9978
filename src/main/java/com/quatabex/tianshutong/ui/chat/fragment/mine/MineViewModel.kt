/*
 * Loads the activated user from UserRepository into userInfo for the profile page. Each
 * loadUserInfo call starts a new coroutine in viewModelScope, and clearing the view model cancels
 * it.
 */
package com.quatabex.tianshutong.ui.chat.fragment.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.ui.repository.UserRepository
import kotlinx.coroutines.launch

class MineViewModel(private val userRepository: UserRepository) : ViewModel() {
    private val _userInfo = MutableLiveData<User>()
    val userInfo: LiveData<User> = _userInfo

    fun loadUserInfo() {
        viewModelScope.launch {
            // No activated user (logged out) leaves the last shown profile in place.
            userRepository.userByActivation()?.let { _userInfo.value = it }
        }
    }
}
