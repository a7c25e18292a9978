/*
 * Supplies friend-invite entries to a Paging pipeline as one unpaged page. Each load fetches the
 * whole list from the contacts repository on the IO dispatcher, filtered by the group id and name
 * in the optional parameter. Without that parameter it returns an empty page. Both keys are null,
 * so no further pages are requested after the first.
 */
package com.quatabex.tianshutong.ui.message.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.ui.message.model.FriendInvite
import com.quatabex.tianshutong.ui.message.model.FriendInviteParameter
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendsPagingSource(
    private val contactsRepostory: ContactsRepostory,
    private val friendInviteParameter: FriendInviteParameter? = null
) :
    PagingSource<Int, FriendInvite>() {
    /**
     * Reaches the anchored page by stepping one off a neighbour's key; with this source's null
     * keys the result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, FriendInvite>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FriendInvite> {
        val pageNum = params.key
        val pageSize = params.loadSize

        return withContext(Dispatchers.IO) {
            val result = friendInviteParameter?.let {
                contactsRepostory.friendInviteList(
                    groupId = it.groupId,
                    name = it.name,
                )
            } ?: Result.success(arrayListOf())
            if (result.isSuccess) {
                LoadResult.Page(
                    data = result.getOrElse { arrayListOf() },
                    prevKey = null,
                    nextKey = null
                )
            } else {
                // A failed Kotlin Result always holds an exception, so the non-null assertion
                // cannot throw here.
                LoadResult.Error(result.exceptionOrNull()!!)
            }
        }
    }

}
