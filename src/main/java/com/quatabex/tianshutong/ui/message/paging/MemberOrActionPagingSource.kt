/*
 * Supplies a group's members and actions to the Paging library as one unpaged list. load calls the
 * repository on the IO dispatcher, wraps a successful list in a single page and turns a failure
 * into an error result.
 */
package com.quatabex.tianshutong.ui.message.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.ui.message.model.MemberOrAction
import com.quatabex.tianshutong.ui.repository.MessageRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MemberOrActionPagingSource(
    private val messageRepostory: MessageRepostory, private val id: Long? = null
) : PagingSource<Int, MemberOrAction>() {

    override fun getRefreshKey(state: PagingState<Int, MemberOrAction>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Because load never sets either key, both are null here and the refresh key is null
            // as well.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MemberOrAction> {
        val page = params.key
        val pageSize = params.loadSize
        return withContext(Dispatchers.IO) {
            // Without a group id there is nothing to load, so an empty list is returned
            val result = if (id != null) {
                messageRepostory.findGroupMemberOrAction(id)
            } else {
                Result.success(ArrayList<MemberOrAction>())
            }
            // Null keys on both sides tell Paging this is the only page, so no further loads are
            // requested.
            result
                .map { data ->
                    LoadResult.Page<Int, MemberOrAction>(
                        data = data,
                        prevKey = null,
                        nextKey = null
                    )
                }
                .getOrElse {
                    LoadResult.Error(it)
                }
        }
    }
}
