/*
 * Holds one page of a paged result, with its 1-based page number and total page count.
 */
package com.quatabex.tianshutong.database.model

/**
 * With page 3 and totalPage 3, nextKey returns null and prevKey returns 2.
 */
data class Page<T>(
    val totalPage: Int, // 总页数
    val page: Int, // 当前页数，第一页为1
    val size: Int, // 当前页数据大小
    val list: List<T>, // 当前页数据
) {
    // 下一页的页码，如果没有下一页则返回null
    fun nextKey(): Int? = if (page < totalPage) page + 1 else null

    // 上一页的页码，如果没有上一页则返回null
    fun prevKey(): Int? = if (page > 1) page - 1 else null

}
