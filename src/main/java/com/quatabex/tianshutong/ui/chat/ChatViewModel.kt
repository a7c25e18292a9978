/*
 * Holds navigation signals and a few actions for a chat screen. Each navigation method pushes a
 * value into a private MutableLiveData exposed read-only, and an observer turns it into a screen
 * change. checkAppVersion and logout run repository calls in viewModelScope and publish
 * afterwards, while downloadApk hands a request to the system DownloadManager and publishes the
 * returned id. Because LiveData keeps its last value, an observer that subscribes later receives
 * the latest signal again.
 */
package com.quatabex.tianshutong.ui.chat

import android.app.DownloadManager
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.structure.response.AppVersion
import com.quatabex.tianshutong.ui.message.model.MessageCarrier
import com.quatabex.tianshutong.ui.repository.AppRepostory
import com.quatabex.tianshutong.ui.repository.LoginRepository
import kotlinx.coroutines.launch
import resource.R_string

class ChatViewModel(
    private val loginRepository: LoginRepository,
    private val appRepostory: AppRepostory,
) : ViewModel() {
    private val _toProtocol = MutableLiveData<String>()
    val toProtocol: LiveData<String> = _toProtocol

    // 检查App版本是否更新
    private val _checkAppVersionResult = MutableLiveData<AppVersion?>()
    val checkAppVersionResult: LiveData<AppVersion?> = _checkAppVersionResult
    /**
     * Unit signals carry no data; setting Unit again still notifies observers, because setValue
     * dispatches on every call.
     */
    private val _toLogin = MutableLiveData<Unit>()
    val toLogin: LiveData<Unit> = _toLogin

    private val _toCommunity = MutableLiveData<Unit>()
    val toCommunity: LiveData<Unit> = _toCommunity
    private val _toApply = MutableLiveData<Unit>()
    val toApply: LiveData<Unit> = _toApply
    private val _toCreateGroup = MutableLiveData<Unit>()
    val toCreateGroup: LiveData<Unit> = _toCreateGroup
    private val _toAddFriends = MutableLiveData<Unit>()
    val toAddFriends: LiveData<Unit> = _toAddFriends
    /**
     * One stream carries both user and group targets as MessageCarrier variants, so its observer
     * must tell them apart.
     */
    private val _toMessage = MutableLiveData<MessageCarrier>()
    val toMessage: LiveData<MessageCarrier> = _toMessage
    private val _toCard = MutableLiveData<Unit>()
    val toCard: LiveData<Unit> = _toCard

    fun toCommunity() {
        _toCommunity.value = Unit
    }

    fun toApply() {
        _toApply.value = Unit
    }

    fun toCreateGroup() {
        _toCreateGroup.value = Unit
    }

    fun toAddFriends() {
        _toAddFriends.value = Unit
    }

    /**
     * 单人消息跳转
     *
     * @param userId 用户id
     * @param page 页码
     */
    fun toUserMessage(userId: Long? = null, page: Int = 0) {
        // A null id is dropped without emitting, so calling with the defaults does nothing.
        if (userId != null) {
            // For example, toUserMessage(42, 1) emits UserInfo(42, 1).
            _toMessage.value = MessageCarrier.UserInfo(userId, page)
        }
    }

    /**
     * 群聊消息跳转
     *
     * @param groupId 群id
     * @param page 页码
     */
    fun toGroupMessage(groupId: Long? = null, page: Int = 0) {
        if (groupId != null) {
            _toMessage.value = MessageCarrier.GroupInfo(groupId, page)
        }
    }

    fun toCard() {
        _toCard.value = Unit
    }

    fun toProtocol(protocolUrl: String) {
        _toProtocol.value = protocolUrl
    }

    fun checkAppVersion() {
        // viewModelScope runs on the main dispatcher, so assigning value after the suspending call
        // returns stays on the main thread.
        viewModelScope.launch {
            val checkAppVersion = appRepostory.checkAppVersion()
            // A null result is published as well, so observers must handle null.
            _checkAppVersionResult.value = checkAppVersion
        }
    }

    private val _downloadApk = MutableLiveData<Long>()
    val downloadApk: LiveData<Long> = _downloadApk

    /**
     * 下载最新安装包
     */
    fun downloadApk(url: String, fileName: String) {
        // Assigns value directly at the end, so this must be called on the main thread.
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(fileName)
        request.setDescription(R.string.notification_downloading.R_string())
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // The file is saved under the public Downloads directory, named after fileName.
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, fileName
        )
        val downloadManager =
            App.application.getSystemService(DownloadManager::class.java)
        // The !! throws if the service is unavailable; enqueue returns the id that DownloadManager
        // uses for this download, and that id is what downloadApk emits.
        val result = downloadManager!!.enqueue(request)
        _downloadApk.value = result
    }

    fun logout() {
        viewModelScope.launch {
            loginRepository.logout()
            // Emitted only after logout returns, so if it throws, the login signal is never set.
            _toLogin.value = Unit
        }
    }

}
