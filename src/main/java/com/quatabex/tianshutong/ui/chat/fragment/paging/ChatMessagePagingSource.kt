/*
 * Reads the stored chat sessions through ChatMessageRepostory.findList on the IO dispatcher and
 * returns them as one page. The optional name, null by default, is passed straight to findList.
 * Both keys are null, so nothing more is ever requested.
 */
package com.quatabex.tianshutong.ui.chat.fragment.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.ui.repository.ChatMessageRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The stored chat sessions (pinned first) as one page; a name keeps the sessions of that name.
 */
class ChatMessagePagingSource(private val chatMessageRepostory: ChatMessageRepostory, private val name: String? = null) : PagingSource<Int, ChatMessage>() {
    /**
     * A null refresh key means each refresh reloads the full result.
     */
    override fun getRefreshKey(state: PagingState<Int, ChatMessage>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ChatMessage> {
        return withContext(Dispatchers.IO) {
            // Failure becomes LoadResult.Error so the list's load state carries it rather than the
            // call throwing.
            chatMessageRepostory.findList(name).fold(onSuccess = {
                LoadResult.Page(it, prevKey = null, nextKey = null)
            }, onFailure = {
                LoadResult.Error(it)
            })
        }
    }
}
