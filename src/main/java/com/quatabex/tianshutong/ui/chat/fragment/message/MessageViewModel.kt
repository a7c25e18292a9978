/*
 * Provides a paged list of chat messages for an optional name, a signal that asks the UI to
 * reload, and a background pull of offline messages. Setting a name through loadMessage feeds the
 * state flow. flatMapLatest turns each name into a new Pager whose source reads from the
 * repository. pullOfflineMessage runs on its own and does not touch the paging state.
 */
package com.quatabex.tianshutong.ui.chat.fragment.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.SystemMessageNetworkDataSource
import com.quatabex.tianshutong.ui.chat.fragment.paging.ChatMessagePagingSource
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class MessageViewModel(
    internal val chatMessageRepostory: ChatMessageRepostory,
    private val privateMessageNetworkDataSource: PrivateMessageNetworkDataSource,
    private val groupMessageNetworkDataSource: GroupMessageNetworkDataSource,
    private val systemMessageNetworkDataSource: SystemMessageNetworkDataSource
) : ViewModel() {
    /**
     * Carries no data. Each time a value is set, observers treat it as a request to reload the
     * list.
     */
    private val _refreshMessage = MutableLiveData<Unit>()
    val refreshMessage: LiveData<Unit> = _refreshMessage

    /**
     * Starts at null, so the first collector gets a pager built with a null name before
     * loadMessage is ever called.
     */
    private val _queryMessage = MutableStateFlow<String?>(null)

    /**
     * A new name cancels the previous pager's flow. cachedIn keeps one shared stream until the
     * ViewModel is cleared. The factory runs again on each invalidation, building a fresh source
     * with the same name.
     */
    val queryMessage: Flow<PagingData<ChatMessage>> = _queryMessage.flatMapLatest { name ->
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = { ChatMessagePagingSource(chatMessageRepostory, name) }
        ).flow
    }.cachedIn(viewModelScope)

    /**
     * StateFlow drops a value equal to the current one, so passing the same name again does not
     * rebuild the pager: refreshMessage reloads the shown list instead.
     */
    fun loadMessage(name: String? = null) {
        // Must come before the assignment, because afterwards the values would always match.
        // Example: when the value is "a", loadMessage("a") fires a refresh, while loadMessage("b")
        // rebuilds the pager.
        if (_queryMessage.value == name) _refreshMessage.value = Unit
        _queryMessage.value = name
    }

    fun pullOfflineMessage() {
        viewModelScope.launch {
            val maxId = chatMessageRepostory.queryUserMessageMaxId()
            // When no stored message exists, maxId is null and 0 is sent. The launch is cancelled
            // when the ViewModel is cleared.
            privateMessageNetworkDataSource.pullOfflineMessage(maxId ?: 0)
        }
    }

}
