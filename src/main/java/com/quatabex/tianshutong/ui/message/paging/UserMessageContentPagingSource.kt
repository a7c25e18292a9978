/*
 * Loads a user's message history for the Paging library page by page, keyed by page number
 * starting at 1. load fetches that page on the IO dispatcher and derives the neighbouring keys
 * from it, and a failed call becomes an error result.
 */
package com.quatabex.tianshutong.ui.message.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.ui.message.model.MessageContent
import com.quatabex.tianshutong.ui.repository.MessageContentRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserMessageContentPagingSource(
    private val messageContentRepostory: MessageContentRepostory, private val userId: Long? = null
) : PagingSource<Int, MessageContent>() {

    override fun getRefreshKey(state: PagingState<Int, MessageContent>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // For example, a previous key of 2 gives 3, and a first page with a next key of 2
            // gives 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageContent> {
        // A null key on the first load means page 1.
        val page = params.key ?: 1
        val pageSize = params.loadSize
        return withContext(Dispatchers.IO) {
            // Without a user id there is nothing to load, so an empty list is returned
            val result = if (userId != null) {
                messageContentRepostory.userHistory(userId, page.toLong(), pageSize.toLong())
            } else {
                Result.success(ArrayList<MessageContent>())
            }
            result
                .map {
                    // With loadSize 20, page 3 returning 20 items gets keys 2 and 4, while 12
                    // items ends the list with no next key.
                    LoadResult.Page(
                        data = it,
                        prevKey = if (page > 1) page - 1 else null,
                        nextKey = if (it.size == pageSize) page + 1 else null
                    )
                }
                .getOrElse {
                    LoadResult.Error(it)
                }
        }
    }
}
