/*
 * Serves the group list to Paging as a single page. The load method fetches every group from the
 * repository on the IO dispatcher. It drops dissolved groups and keeps only names matching the
 * optional filter. A repository failure becomes a LoadResult.Error.
 */
package com.quatabex.tianshutong.ui.chat.fragment.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.ui.repository.GroupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupPagingSource(private val groupRepository: GroupRepository, private val name: String? = null) : PagingSource<Int, GroupRes>() {
    override fun getRefreshKey(state: PagingState<Int, GroupRes>): Int? {
        // The page's neighbour key is shifted back by one to get this page's key. Load always sets
        // both keys to null, so this returns null and a refresh starts with a fresh full load.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GroupRes> {
        return withContext(Dispatchers.IO) {
            // The params are ignored. Groups with a null dissolve flag are kept. With name "ab",
            // "Cabd" is kept but "AB" is dropped, because the match is case-sensitive. A null
            // showGroupName counts as empty.
            groupRepository.list().fold(onSuccess = { list ->
                LoadResult.Page(list.orEmpty().filter { item ->
                    item.dissolve != true
                }.filter { filterItem ->
                    name?.let {
                        (filterItem.showGroupName ?: "").contains(name)
                    } ?: true
                }, prevKey = null, nextKey = null)
            }, onFailure = {
                LoadResult.Error(it)
            })
        }
    }
}
