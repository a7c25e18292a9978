/*
 * Drives ChatActivity under Robolectric against the local server. Three services are created up
 * front and registered, so binding to them yields their real binders. Before each test, two
 * accounts are signed up, the second with the first one's invitation code, and the first is logged
 * in; asBob runs a block as the second and switches back. Server and database work runs blocking
 * on Dispatchers.IO, while waitFor advances the paused main looper between real sleeps until a
 * check passes. Lists are read by laying them out at phone size and collecting the shown texts,
 * and taps go to the nearest clickable ancestor of a text.
 */
package com.quatabex.tianshutong.ui.chat

import android.app.DownloadManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.kongzue.dialogx.DialogX
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.GroupReq
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SavePushDataService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.service.dowload.DownloadService
import com.quatabex.tianshutong.ui.chat.fragment.apply.ApplyFragment
import com.quatabex.tianshutong.ui.chat.fragment.card.CardFragment
import com.quatabex.tianshutong.ui.chat.fragment.chat.ChatFragment
import com.quatabex.tianshutong.ui.chat.fragment.contacts.AddFriendsFragment
import com.quatabex.tianshutong.ui.chat.fragment.group.CreateGroupFragment
import com.quatabex.tianshutong.ui.message.model.MessageCarrier
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.ChatServer

/** The chat home, started the way the login screen starts it, against the local server. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    private val local = LocalServer()
    private lateinit var alice: UserRes
    private lateinit var bob: UserRes

    /**
     * Every created service is kept here so stop() can destroy it.
     */
    private val services = mutableListOf<ServiceController<*>>()

    /** The service, bound the way the device binds it: ChatActivity gets its real binder. */
    private fun <S : Service> bound(cls: Class<S>): ServiceController<S> {
        // Creating the service before registering it lets onBind be called on the live instance.
        val service = Robolectric.buildService(cls).create().also { services += it }
        val intent = Intent(App.application, cls)
        // Tells the shadow application which component and binder to return when anything binds
        // with an equal Intent, so ChatActivity's bindService reaches the service's real onBind
        // result.
        shadowOf(App.application).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(App.application, cls), service.get().onBind(intent))
        return service
    }

    /**
     * Kept so tests can later start it with an access token.
     */
    private lateinit var signaling: ServiceController<SignalingService>

    @Before
    fun users() {
        bound(RtcService::class.java)
        bound(DownloadService::class.java)
        signaling = bound(SignalingService::class.java)
        // What MainViewModel.init sets up on the way in.
        DialogX.init(App.application)
        // Toast.init must run before any screen shows a toast.
        com.quatabex.tianshutong.toast.Toast.init(App.application)
        io {
            alice = local.signUp("13800000001", "Alice")
            // The second account uses the first account's invitation code. Logging in as the first
            // user afterwards leaves it as the active login for every test.
            bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
            local.logIn("13800000001")
        }
    }

    @After
    fun stop() {
        // Services are destroyed before the server they talk to is stopped.
        services.forEach { it.destroy() }
        local.stop()
    }

    /**
     * The block runs on an IO thread while the test thread waits for its result.
     */
    private fun <T> io(block: suspend CoroutineScope.() -> T) = runBlocking(Dispatchers.IO, block)

    private fun asBob(block: suspend CoroutineScope.() -> Unit) = io {
        local.logIn("13800000002"); block(); local.logIn("13800000001")
    }

    /**
     * Makes at most 200 rounds of 50 ms looper time plus a 50 ms sleep, about 10 s of wall time,
     * then fails. A check that throws counts as false, so lookups of views that don't exist yet
     * simply retry.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (runCatching(check).getOrDefault(false)) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** Opened the way the login screen opens it. */
    private fun launch() = Robolectric.buildActivity(
        ChatActivity::class.java,
        Intent().setClassName(App.application, ChatActivity::class.java.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    ).setup()

    /**
     * The activity goes through setup, so it is created, started and resumed.
     */
    private fun start(): ChatActivity = launch().get()

    /** A list collects on its view's scope: nothing is left running on the fragment's own, which outlives the view. */
    private fun assertCollectsWithItsView(fragment: Fragment) =
        assertTrue(fragment.lifecycleScope.coroutineContext.job.children.none { it.isActive })

    /**
     * Returns the given fragments followed by every nested child fragment, at any depth.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    private inline fun <reified F : Fragment> FragmentActivity.find(): F {
        lateinit var found: F
        // single throws unless exactly one fragment of type F has a view, and waitFor retries
        // until that holds.
        waitFor { found = all(supportFragmentManager.fragments).filterIsInstance<F>().single { it.view != null }; true }
        return found
    }

    private fun ChatActivity.tab(position: Int) = find<ChatFragment>().view!!
        .findViewById<com.google.android.material.tabs.TabLayout>(R.id.fragment_tab_layout)!!.getTabAt(position)!!.select()

    /** The titles of a tab layout's tabs, which the fragments' mediators set through SharedCallback. */
    private fun titles(fragment: Fragment, layoutId: Int) = fragment.requireView().findViewById<com.google.android.material.tabs.TabLayout>(layoutId)!!
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /** Every text shown in the rows of a list (laid out at phone size). */
    private fun rows(list: RecyclerView): List<String> {
        // Fixed phone-sized specs make the RecyclerView lay out its rows so their texts exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // TextViews that are not shown are skipped. Other views are walked depth-first.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(list)
    }

    private fun rowsOf(fragment: Fragment, listId: Int, vararg expected: String): View {
        val list = fragment.requireView().findViewById<RecyclerView>(listId)!!
        // Passes once every expected text appears, in any order, among possibly more texts.
        waitFor { rows(list).containsAll(expected.toList()) }
        return list
    }

    /** Taps the shown text where the user would: the first view from it upwards that takes clicks. */
    private fun View.click(text: String) {
        // The !! fails when the text is not shown. The walk goes up parents until a view has a
        // click listener.
        var v: View = rowView(this, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /**
     * Returns the first TextView with exactly this text, depth-first.
     */
    private fun rowView(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { rowView(v.getChildAt(it), text) }
        else -> null
    }

    /** The shown DialogX dialog's view (its window lives outside the activity's). */
    private fun dialogView(): View {
        // DialogX windows are not in the activity's hierarchy, so the attached root views are read
        // by reflection from WindowManagerGlobal's mViews list.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        // last picks the most recently attached window that has a positive button. It throws while
        // none is shown, which waitFor retries.
        return views.filterIsInstance<View>().last { it.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectPositive) != null }
    }

    private fun okInDialog(input: String? = null) {
        lateinit var dialog: View
        // Waits for the dialog to appear before typing or tapping.
        waitFor { dialog = dialogView(); true }
        // When input is given, it is typed into the dialog's input field before OK is pressed.
        if (input != null) dialog.findViewById<EditText>(com.kongzue.dialogx.R.id.txt_input)!!.setText(input)
        dialog.findViewById<View>(com.kongzue.dialogx.R.id.btn_selectPositive)!!.performClick()
    }

    @Test
    fun eachTabShowsItsData() {
        val teamId = io {
            // Making the users friends first lets the contacts tab list the second user.
            ContactsNetworkDataSource().add(bob.id).getOrThrow()
            local.db.chatMessageDao().saveSuspend(ChatMessage(objectId = bob.id, type = 3, name = "Bob", latestNews = "hi Alice", lastDateTime = LocalDateTime.now(), isPinned = false))
            // A group session with no name yet: its avatar falls back to no letter.
            local.db.chatMessageDao().saveSuspend(ChatMessage(objectId = 99, type = 0, name = "", latestNews = "team news", lastDateTime = LocalDateTime.now(), isPinned = false))
            // The new group's id is checked later to be positive.
            GroupNetworkDataSource().createGroup(GroupReq(name = "Team")).getOrThrow().id!!
        }
        val activity = start()
        // The home screen has four tabs, with these titles in this order.
        assertEquals(listOf(R.string.view_message, R.string.view_contacts, R.string.view_group, R.string.view_mine).map(activity::getString),
            titles(activity.find<ChatFragment>(), R.id.fragment_tab_layout))
        val messages = activity.find<com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment>()
        rowsOf(messages, R.id.message_list, "Bob", "hi Alice", "team news")
        // Checked after the rows show, so collection has already started.
        assertCollectsWithItsView(messages)
        activity.tab(1)
        val contacts = activity.find<com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsFragment>()
        rowsOf(contacts, R.id.contact_list, "Bob")
        // The contact count reads "1" for the single friend added above.
        waitFor { contacts.requireView().findViewById<TextView>(R.id.tv_contact_count_value)!!.text == "1" }
        assertCollectsWithItsView(contacts)
        activity.tab(2)
        rowsOf(activity.find<com.quatabex.tianshutong.ui.chat.fragment.group.GroupFragment>(), R.id.group_list, "Team")
        activity.tab(3)
        val mine = activity.find<com.quatabex.tianshutong.ui.chat.fragment.mine.MineFragment>().requireView()
        waitFor { mine.findViewById<TextView>(R.id.nick_name)!!.text == "Alice" }
        assertTrue(teamId > 0)
        // The pager dropped the messages page on the way: back on it, its sessions show again.
        activity.tab(0)
        rowsOf(activity.find<com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment>(), R.id.message_list, "Bob", "hi Alice")
    }

    @Test
    fun aMessageSentWhileLoggedOutShowsInTheMessagesTabAfterTheNextLogin() {
        io { ContactsNetworkDataSource().add(bob.id).getOrThrow() }
        // The message is sent while the first account is logged out on this side.
        asBob { PrivateMessageNetworkDataSource().sendMessage(PrivateMessageReq(alice.id, "while you were away", 0)).getOrThrow() }
        // The storing service, still running from the earlier login; the messages tab pulls before the IM login.
        services += Robolectric.buildService(SavePushDataService::class.java).create().startCommand(0, 1)
        val activity = start()
        val token = io { local.loginDataSource.tokenByActivation()!!.accessToken }
        // Starting the signaling service with the token brings the IM connection up.
        signaling.withIntent(Intent(App.application, SignalingService::class.java).putExtra(SignalingService.DATA_ACCESS_TOKEN, token)).startCommand(0, 1)
        rowsOf(activity.find<com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment>(), R.id.message_list, "Bob", "while you were away")
    }

    @Test
    fun searchAUserAndAddAFriend() {
        val activity = start()
        activity.tab(1)
        activity.find<com.quatabex.tianshutong.ui.chat.fragment.contacts.ContactsFragment>().requireView().findViewById<View>(R.id.add_friends)!!.performClick()
        val search = activity.find<AddFriendsFragment>()
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        search.requireView().findViewById<EditText>(R.id.input_friends_name)!!.apply { setText("Bob") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        rowsOf(search, R.id.friends_list, "Bob", activity.getString(R.string.view_add_friend)).click(activity.getString(R.string.view_add_friend))
        // The remark typed into the dialog must come back with the request the server stores.
        okInDialog("I am Alice")
        // Alice's own list holds the request she sent, under Bob's name.
        waitFor { io { RelationApplyNetworkDataSource().list(0, null).getOrThrow() }.any { it.recId == bob.id.toString() && it.remark == "I am Alice" } }
    }

    @Test
    fun anotherUsersRequestShowsInApplicationsAndIsAccepted() {
        // The second user sends the friend request before the first user opens the app.
        asBob {
            RelationApplyRepository(RelationApplyNetworkDataSource(), UserRepository(local.loginDataSource, UserNetworkDataSource()))
                .myAddFriends(alice.id, "hello").getOrThrow()
        }
        val activity = start()
        activity.tab(3)
        activity.find<com.quatabex.tianshutong.ui.chat.fragment.mine.MineFragment>().requireView().findViewById<View>(R.id.apply_list)!!.performClick()
        val friends = activity.find<com.quatabex.tianshutong.ui.chat.fragment.apply.FriendsApplyFragment>()
        // The friend-application list lives inside ApplyFragment, which holds the two tabs.
        assertTrue(friends.parentFragment is ApplyFragment)
        assertEquals(listOf(R.string.view_friends_apply, R.string.view_group_apply).map(activity::getString), titles(friends.parentFragment!!, R.id.apply_tab_layout))
        rowsOf(friends, R.id.friends_apply_list, "Bob", "hello").click(activity.getString(R.string.view_agree_button))
        // Confirms the agree dialog without typing anything.
        okInDialog()
        // Acceptance shows on the server: the friends list now includes the second user.
        waitFor { io { ContactsNetworkDataSource().friendsList().getOrThrow() }.any { it.id == bob.id } }
        // The row now shows the agreed state instead of the agree button.
        rowsOf(friends, R.id.friends_apply_list, activity.getString(R.string.view_apply_state_agree))
        assertCollectsWithItsView(friends)
        // Switching to the group-application tab lets the same collection check run there.
        friends.parentFragment!!.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.apply_tab_layout)!!.getTabAt(1)!!.select()
        assertCollectsWithItsView(activity.find<com.quatabex.tianshutong.ui.chat.fragment.apply.GroupApplyFragment>())
    }

    @Test
    fun createAGroupAndSeeItListed() {
        val activity = start()
        activity.tab(2)
        activity.find<com.quatabex.tianshutong.ui.chat.fragment.group.GroupFragment>().requireView().findViewById<View>(R.id.add)!!.performClick()
        val create = activity.find<CreateGroupFragment>().requireView()
        create.findViewById<EditText>(R.id.input_group_chat_notes)!!.setText("Weekend")
        // Saving with only the notes filled in is enough for the group to be created and listed.
        create.findViewById<View>(R.id.save_btn)!!.performClick()
        rowsOf(activity.find<com.quatabex.tianshutong.ui.chat.fragment.group.GroupFragment>(), R.id.group_list, "Weekend")
    }

    @Test
    fun aSessionOfTheMessageTabOpensTheChat() {
        io { local.db.chatMessageDao().saveSuspend(ChatMessage(objectId = bob.id, type = 3, name = "Bob", latestNews = "hi", lastDateTime = LocalDateTime.now(), isPinned = false)) }
        val activity = start()
        rowsOf(activity.find<com.quatabex.tianshutong.ui.chat.fragment.message.MessageFragment>(), R.id.message_list, "Bob").click("Bob")
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(com.quatabex.tianshutong.ui.message.MessageActivity::class.java.name, opened.component!!.className)
        // The session opens MessageActivity with the friend's id carried in the extra.
        assertEquals(MessageCarrier.UserInfo(bob.id, 1), opened.getParcelableExtra<MessageCarrier>("MessageCarrier"))
    }

    @Test
    fun theCardShowsTheUser() {
        // The controller is kept so the activity can be recreated later.
        val screen = launch()
        val activity = screen.get()
        activity.tab(3)
        activity.find<com.quatabex.tianshutong.ui.chat.fragment.mine.MineFragment>().requireView().findViewById<View>(R.id.card)!!.performClick()
        val card = activity.find<CardFragment>().requireView()
        waitFor { card.findViewById<TextView>(R.id.invitation_code)!!.text == alice.invitationCode }
        // Turning the device keeps the one card on the back stack.
        val turned = screen.recreate().get()
        // Idling lets the restored fragment transactions settle before the back stack is counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation restores the card's one entry without adding a second.
        assertEquals(1, turned.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun anUpdateWithoutAnAndroidLinkDownloadsNothing() {
        ChatServer.setAppVersion(107)
        // A newer version is offered, but with no Android download link.
        ChatServer.setAndroidDownload(false)
        start()
        // Accepting the update dialog must still start nothing.
        okInDialog()
        shadowOf(Looper.getMainLooper()).idle()
        // DownloadManager received no request.
        assertEquals(0, shadowOf(App.application.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun closingTheChatHomeUnbindsItsServices() {
        launch().destroy()
        // Destroying the activity must leave no bound service connections.
        assertEquals(emptyList<Any>(), shadowOf(App.application).boundServiceConnections)
    }

    @Test
    fun logoutReturnsToLogin() {
        io {
            // Registers a push id for the first user, which logout must clear on the server.
            UserNetworkDataSource().reportCid("push-1").getOrThrow()
            local.db.chatMessageDao().saveSuspend(ChatMessage(objectId = bob.id, type = 3, name = "Bob", isPinned = false))
        }
        assertEquals("push-1", local.server.pushId(alice.id))
        // The IM connection of the login, as the login screen starts it.
        val token = io { local.loginDataSource.tokenByActivation()!!.accessToken }
        // Starting the signaling service with the token brings the IM connection up, so the user
        // shows as online.
        signaling.withIntent(Intent(App.application, SignalingService::class.java).putExtra(SignalingService.DATA_ACCESS_TOKEN, token)).startCommand(0, 1)
        // True when the first user's single entry lists any terminal.
        val online = { io { UserNetworkDataSource().getOnlineTerminal(listOf(alice.id)).getOrThrow().single().terminals.isNotEmpty() } }
        waitFor(online)

        val activity = start()
        activity.tab(3)
        activity.find<com.quatabex.tianshutong.ui.chat.fragment.mine.MineFragment>().requireView().findViewById<View>(R.id.logout)!!.performClick()
        var login: Intent? = null
        // Other activities may start first, so waiting continues until the login screen starts.
        waitFor { login = shadowOf(activity).nextStartedActivity; login?.component?.className == "com.quatabex.tianshutong.ui.login.LoginActivity" }
        // Logout cleared the push id on the server, the local token and every stored session.
        assertNull(local.server.pushId(alice.id))
        assertNull(io { local.loginDataSource.tokenByActivation() })
        assertEquals(0, io { local.db.chatMessageDao().findAllSuspend().size })
        // The first user's token is gone, so later queries run under the second login.
        io { local.logIn("13800000002") }
        // The first user's terminal drops off once the IM connection has closed.
        waitFor { !online() }
    }
}
