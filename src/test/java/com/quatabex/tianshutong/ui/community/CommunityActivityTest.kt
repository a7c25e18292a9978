/*
 * Drives CommunityActivity against a LocalServer seeded with a small invitation tree of four
 * users, with the root user logged in. Each test signs users up with runBlocking on the IO
 * dispatcher before building the activity. waitFor then pumps the main looper until the screen
 * shows the server's answer. The tests check the referral counts, the invitee list with its end
 * row, drilling into one invitee's InviteFragment and back, surviving recreation, and the end row
 * of an empty list.
 */
package com.quatabex.tianshutong.ui.community

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.ui.base.ItemViewType
import com.quatabex.tianshutong.ui.community.fragment.InviteFragment
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityActivityTest {

    private val local = LocalServer()

    @After
    fun stop() = local.stop()

    /** Alice invites Bob and Carol, Bob invites Dave; Alice is the one logged in. */
    private fun aliceWithInvitees() = runBlocking(Dispatchers.IO) {
        val alice = local.signUp("13800000001", "Alice")
        val bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
        local.signUp("13800000003", "Carol", alice.invitationCode!!)
        local.signUp("13800000004", "Dave", bob.invitationCode!!)
        local.logIn("13800000001")
    }

    /** Opened as ChatActivity opens it on toCommunity. */
    private fun open() = Robolectric.buildActivity(
        CommunityActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CommunityActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ).setup()

    /**
     * Polls for up to 10 seconds. Each round advances the main looper's clock by 20 ms and sleeps
     * 10 ms of real time so background network work can post its results; the assertion fails with
     * "timed out" once the deadline passes.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Keeps only the views whose holder has the data view type, dropping the footer, so counts and
     * names match the invitees.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }
        .filter { getChildViewHolder(it).itemViewType == ItemViewType.Data.type }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun communityScreenShowsTheInviteeCounts() {
        aliceWithInvitees()
        val activity = open().get()
        // Direct referrals are Bob and Carol, which gives 2. Indirect is Dave alone, which gives
        // 1, and the total is 2 + 1 = 3.
        waitFor { activity.findViewById<TextView>(R.id.total_direct_referrals)?.text == "2" }
        assertEquals("1", activity.findViewById<TextView>(R.id.total_indirect_referrals)!!.text)
        assertEquals("3", activity.findViewById<TextView>(R.id.total_community_members)!!.text)
    }

    @Test
    fun inviteListShowsEachInviteeAndTappingOneListsTheirInvitees() {
        aliceWithInvitees()
        val screen = open()
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.invitation_list)!!
        // Waits for exactly two data rows, one per direct invitee.
        waitFor { list.rows().size == 2 }
        val rows = list.rows().associateBy { it.text(R.id.invitation_user_name) }
        assertEquals(setOf("Bob", "Carol"), rows.keys)
        // Bob's row counts his own invitees, which is only Dave.
        assertEquals("1", rows.getValue("Bob").text(R.id.invitation_user_size))
        // Only a two-digit pair around a colon is matched, because the exact registration time
        // depends on when the sign-up ran.
        assertTrue(Regex("\\d\\d:\\d\\d").containsMatchIn(rows.getValue("Bob").text(R.id.registration_time)))
        // The one page is followed by the end row.
        val footer = list.getChildAt(list.childCount - 1)
        assertEquals(ItemViewType.Footer.type, list.getChildViewHolder(footer).itemViewType)
        assertEquals(activity.getString(R.string.view_item_footer_in_end), footer.text(R.id.prompt))

        // Tapping an invitee replaces the container's content with an InviteFragment for that
        // user.
        rows.getValue("Bob").performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is InviteFragment }
        val invite = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertEquals("Bob", invite.text(R.id.current_inviter))
        val inviteList = invite.findViewById<RecyclerView>(R.id.invitation_list)!!
        // Under Bob the list holds Dave alone.
        waitFor { inviteList.rows().map { it.text(R.id.invitation_user_name) } == listOf("Dave") }
        invite.findViewById<View>(R.id.back)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) !is InviteFragment }
        // The list is fetched again from the activity because the one shown after going back need
        // not be the earlier view instance.
        val back = activity.findViewById<RecyclerView>(R.id.invitation_list)!!
        waitFor { back.rows().map { it.text(R.id.invitation_user_name) }.toSet() == setOf("Bob", "Carol") }
        // Turning the device does not open Bob's invitees again.
        val turned = screen.recreate().get()
        // Lets the recreated activity finish restoring its fragments before the back stack is
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, turned.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun userWithNoInviteesSeesTheEmptyEndRow() {
        runBlocking(Dispatchers.IO) { local.signUp("13800000001", "Alice") }
        val list = open().get().findViewById<RecyclerView>(R.id.invitation_list)!!
        // With no invitees the adapter holds one item, the footer, and that one item is the only
        // child.
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals(ItemViewType.Footer.type, list.getChildViewHolder(row).itemViewType)
        // Unlike the end text shown after a page of rows, the empty list's footer hides its
        // prompt.
        assertEquals(View.GONE, row.findViewById<View>(R.id.prompt)!!.visibility)
    }
}
