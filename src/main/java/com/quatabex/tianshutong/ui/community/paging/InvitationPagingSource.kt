/*
 * Loads invitation records for the Paging library from UserRepository, optionally for one userId.
 * load calls the repository on the IO dispatcher and turns a failed Result into LoadResult.Error.
 * Both page keys are null, so the whole list arrives as one page and no further pages are
 * requested. getRefreshKey derives a restart key from the page nearest the anchor.
 */
package com.quatabex.tianshutong.ui.community.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.ui.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 帖子分页数据源
 */
class InvitationPagingSource(
    private val userRepository: UserRepository,
    private val userId: Long? = null
) : PagingSource<Int, UserInvitationRes>() {
    /** 刷新 */
    override fun getRefreshKey(state: PagingState<Int, UserInvitationRes>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Takes a key next to a loaded page, e.g. prevKey 2 gives 3; load always sets both
            // keys to null, so this returns null and a refresh starts from the initial key.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    /** 获取数据  */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserInvitationRes> {
        return withContext(Dispatchers.IO) {
            val invitationRes = userRepository.getInvitationList(userId)
            // params is never read, so every load fetches the full list; on failure the page is
            // built with an empty list and then discarded below.
            LoadResult.Page<Int, UserInvitationRes>(
                data = if (invitationRes.isFailure) arrayListOf()
                else invitationRes.getOrThrow(),
                nextKey = null,
                prevKey = null
            ).run {
                // When isSuccess is false the Result holds an exception, which is why the !! does
                // not fail.
                if (invitationRes.isSuccess) this else LoadResult.Error(
                    invitationRes.exceptionOrNull()!!
                )
            }
        }
    }
}
