/*
 * Loads chat history one numbered page at a time, either for a group or for a single friend,
 * depending on the MessageObject variant given. Each load runs on the IO dispatcher and turns the
 * repository's Result into a Paging page or error. Page numbers start at 1. A further page is
 * offered only while the returned batch fills the requested size. Without a message object the
 * load returns one empty page.
 */
package com.quatabex.tianshutong.ui.message.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.expand.ternary
import com.quatabex.tianshutong.ui.message.model.MessageContent
import com.quatabex.tianshutong.ui.message.model.MessageObject
import com.quatabex.tianshutong.ui.repository.MessageContentRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupMessageContentPagingSource(
    private val messageContentRepostory: MessageContentRepostory,
    private val messageObject: MessageObject? = null
) :
    PagingSource<Int, MessageContent>() {
    /**
     * Reaches the anchored page by stepping one off a neighbour's key; for example, a prevKey of 2
     * gives 3.
     */
    override fun getRefreshKey(state: PagingState<Int, MessageContent>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageContent> {
        // A null key marks the initial load, which starts at page 1.
        val pageNum = params.key ?: 1
        val pageSize = params.loadSize

        return withContext(Dispatchers.IO) {
            val result = messageObject?.let {
                when (messageObject) {
                    is MessageObject.Group -> {
                        messageContentRepostory.groupHistory(
                            groupId = messageObject.id,
                            page = pageNum.toLong(),
                            size = pageSize.toLong()
                        )
                    }

                    is MessageObject.User -> {
                        messageContentRepostory.userHistory(
                            friendId = messageObject.id,
                            page = pageNum.toLong(),
                            size = pageSize.toLong()
                        )
                    }
                }
            } ?: Result.success(arrayListOf())
            if (result.isSuccess) {
                // Page 1 has no previous page, while page 3 points back to page 2.
                val prevKey =
                    (pageNum > 1).ternary(pageNum - 1, null)
                // A short batch marks the end: asking for 20 and getting 13 leaves nextKey null,
                // while a full 20 on page 2 gives 3.
                val nextKey =
                    (result.getOrElse { arrayListOf() }.size == pageSize)
                        .ternary(pageNum + 1, null)
                LoadResult.Page(
                    data = result.getOrElse { arrayListOf() },
                    prevKey = prevKey,
                    nextKey = nextKey
                )
            } else {
                LoadResult.Error(result.exceptionOrNull()!!)
            }
        }
    }

}
