/*
 * Gives Paging one page of contacts, found by name through the repository on the IO dispatcher. A
 * failure is returned as LoadResult.Error instead of being thrown.
 */
package com.quatabex.tianshutong.ui.chat.fragment.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.ui.chat.model.UserRelation
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryFriendPagingSource(private val contactsRepostory: ContactsRepostory, private val name: String? = null) : PagingSource<Int, UserRelation>() {
    override fun getRefreshKey(state: PagingState<Int, UserRelation>): Int? {
        // Load always gives null keys, so this always yields null and a refresh reloads
        // everything.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserRelation> {
        return withContext(Dispatchers.IO) {
            // A null name is passed as an empty string. The whole result is one page with no
            // previous or next key.
            contactsRepostory.findByName(name ?: "").fold(onSuccess = {
                LoadResult.Page(it, prevKey = null, nextKey = null)
            }, onFailure = {
                LoadResult.Error(it)
            })
        }
    }
}
