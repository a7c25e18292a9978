/*
 * Loads one kind of application through RelationApplyRepository.applyList on the IO dispatcher and
 * returns it as a single page. Both keys are null, so paging never asks for more. A null list
 * becomes an empty page.
 */
package com.quatabex.tianshutong.ui.chat.fragment.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quatabex.tianshutong.network.structure.response.RelationApplyRes
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The friend (type 0) or group (type 1) applications as one page.
 */
class ApplyPagingSource(private val relationApplyRepository: RelationApplyRepository, private val type: Int) : PagingSource<Int, RelationApplyRes>() {
    /**
     * A null refresh key means every refresh loads the whole list again.
     */
    override fun getRefreshKey(state: PagingState<Int, RelationApplyRes>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RelationApplyRes> {
        return withContext(Dispatchers.IO) {
            // A failed Result becomes LoadResult.Error, so the failure reaches the list's load
            // states instead of being thrown.
            relationApplyRepository.applyList(type).fold(onSuccess = {
                LoadResult.Page(it.orEmpty(), prevKey = null, nextKey = null)
            }, onFailure = {
                LoadResult.Error(it)
            })
        }
    }
}
