/*
 * Fetches the whole friend list through ContactsRepostory.friendsList on the IO dispatcher and
 * filters it here by nickname. The result is one page with null keys, so no further pages are
 * loaded.
 */
package com.quatabex.tianshutong.ui.chat.fragment.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.network.structure.response.FriendRes
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The whole friend list (with online terminals) as one page; a name keeps the friends whose
 * nickname contains it.
 */
class FriendPagingSource(private val contactsRepostory: ContactsRepostory, private val name: String? = null) : PagingSource<Int, FriendRes>() {
    /**
     * Each refresh reloads and refilters the whole list.
     */
    override fun getRefreshKey(state: PagingState<Int, FriendRes>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FriendRes> {
        return withContext(Dispatchers.IO) {
            // A null or empty name keeps every friend. Otherwise the match is a case-sensitive
            // substring check, so "an" keeps "Dan" but not "AN". A null nickname counts as empty
            // and never matches a non-empty name.
            contactsRepostory.friendsList().fold(onSuccess = { list ->
                LoadResult.Page(list.filter { name.isNullOrEmpty() || (it.nickName ?: "").contains(name) },
                    prevKey = null, nextKey = null)
            }, onFailure = {
                LoadResult.Error(it)
            })
        }
    }
}
