/*
 * Checks the load-state rows that PagingDataExtendAdapter shows around a paged list. The first
 * load is held open to show the loading row, then fails to show the error row, and a click on that
 * row retries into a page followed by the end-of-list footer. rows() settles the main looper and
 * lays out the RecyclerView before reading each row's text.
 */
package com.quatabex.tianshutong.ui.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.quatabex.tianshutong.R
import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PagingLoadStateRowsTest {
    /**
     * A minimal adapter that shows every item as a bare TextView. Both diffing dispatchers are
     * Main, so diff work runs when the test idles the main looper.
     */
    private class Rows : PagingDataExtendAdapter<String, QuickViewHolder>(
        object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }, Dispatchers.Main, Dispatchers.Main
    ) {
        override fun getItemViewType(position: Int) = ItemViewType.Data.type
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuickViewHolder(TextView(parent.context))
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)
        }
    }

    @Test
    fun showsLoadingThenErrorWithRetryThenEndOfList() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val firstLoad = CompletableDeferred<Unit>()
        // Counts calls to load, and decides which answer each call gets.
        var loads = 0
        val source = object : PagingSource<Int, String>() {
            override fun getRefreshKey(state: PagingState<Int, String>): Int? = null
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, String> {
                // The first call (loads 0) waits for firstLoad and then fails. Every later call
                // returns a page with null prev and next keys, so the list ends after "a" and "b".
                if (loads++ > 0) return LoadResult.Page(listOf("a", "b"), null, null)
                firstLoad.await()
                return LoadResult.Error(IOException("offline"))
            }
        }
        val adapter = Rows()
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        // The header retries the adapter when clicked, and the footer is given the adapter itself.
        recycler.adapter = adapter.withLoadStateHeaderAndFooter(HeaderAdapter { adapter.retry() }, FooterAdapter(adapter))
        activity.setContentView(recycler)
        // collectLatest submits each new PagingData and cancels the previous submission.
        activity.lifecycleScope.launch { Pager(PagingConfig(10)) { source }.flow.collectLatest { adapter.submitData(it) } }

        // A load-state row shows its text in R.id.prompt. A data row is itself the TextView, so
        // its own text is used.
        fun rows(): List<String> {
            ShadowLooper.idleMainLooper()
            // Fixed measure specs make the RecyclerView lay out its children so they can be read.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 400, 800)
            return (0 until recycler.childCount).map {
                val row = recycler.getChildAt(it)
                (row.findViewById(R.id.prompt) ?: row as TextView).text.toString()
            }
        }

        // The first load is still suspended, so only the loading row is shown.
        assertEquals(listOf(activity.getString(R.string.view_item_loading)), rows())
        firstLoad.complete(Unit)
        // Once the load fails, only the failure row is shown.
        assertEquals(listOf(activity.getString(R.string.view_item_load_failed)), rows())
        // Tapping the failure row calls retry. That second load returns the page, so the items and
        // the end footer follow.
        recycler.getChildAt(0).performClick()
        assertEquals(listOf("a", "b", activity.getString(R.string.view_item_footer_in_end)), rows())
    }
}
