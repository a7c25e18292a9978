/*
 * Holds the user for the card screen. loadUserInfo fetches the activated user from the repository
 * inside viewModelScope and publishes it through the read-only userInfo LiveData.
 */
package com.quatabex.tianshutong.ui.chat.fragment.card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.ui.repository.UserRepository
import kotlinx.coroutines.launch

class CardViewModel(private val userRepository: UserRepository) : ViewModel() {
    private val _userInfo = MutableLiveData<User>()
    val userInfo: LiveData<User> = _userInfo

    fun loadUserInfo() {
        viewModelScope.launch {
            // Setting value directly needs the main thread, which viewModelScope launches on by
            // default.
            _userInfo.value = userRepository.userByActivation()
        }
    }
}
