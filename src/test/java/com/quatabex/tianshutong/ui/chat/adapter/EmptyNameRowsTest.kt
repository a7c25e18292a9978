/*
 * Checks that a group row and a friend-invite row whose name is an empty string still bind and lay
 * out as one row. bindOne places the adapter in a RecyclerView inside a Robolectric activity and
 * submits a one-item PagingData on the activity's lifecycle scope. It then pumps the main looper
 * until the adapter reports an item, lays the list out by hand and returns how many child views
 * exist.
 */
package com.quatabex.tianshutong.ui.chat.adapter

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.tianshutong.network.structure.response.GroupRes
import com.quatabex.tianshutong.ui.base.PagingDataExtendAdapter
import com.quatabex.tianshutong.ui.message.adapter.FriendInviteAdapter
import com.quatabex.tianshutong.ui.message.model.FriendInvite
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A row whose name is empty still binds: its fallback avatar simply has no letter. */
@RunWith(RobolectricTestRunner::class)
class EmptyNameRowsTest {

    /**
     * Returns the RecyclerView's child count after layout, so 1 means the single submitted item
     * was turned into a bound row view.
     */
    private fun <T : Any> bindOne(adapter: PagingDataExtendAdapter<T, *>, item: T): Int {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        activity.setContentView(list)
        activity.lifecycleScope.launch { adapter.submitData(PagingData.from(listOf(item))) }
        // Up to 100 rounds of idling plus a 20 ms sleep, about two seconds, give submitData time
        // to deliver the item. Once the adapter has an item, the remaining rounds skip the sleep.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            if (adapter.itemCount > 0) return@repeat
            Thread.sleep(20)
        }
        // An explicit 400 by 800 exact measure and layout make the RecyclerView create and bind
        // its rows now, without waiting for a frame to be drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        return list.childCount
    }

    @Test
    fun groupAndFriendRowsWithEmptyNamesBind() {
        // Each adapter gets one item with an empty name; one child each means the row bound
        // despite the missing name.
        assertEquals(1, bindOne(GroupAdapter(CompositeDisposable()), GroupRes(id = 1, showGroupName = "")))
        assertEquals(1, bindOne(FriendInviteAdapter(CompositeDisposable()), FriendInvite(userId = 2, name = "", isMember = false)))
    }
}
