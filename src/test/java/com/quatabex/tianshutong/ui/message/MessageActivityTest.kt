/*
 * Runs MessageActivity against a LocalServer and uses the network data sources directly to seed
 * data and to check what the server holds after each action. aliceAndBob creates two users, a
 * friendship and one message, and logs the first user in. open registers binders for the two
 * services the activity binds, then builds it and keeps the controller in screen for later
 * lifecycle steps. waitUntil pumps the main looper until a condition holds. The tests cover
 * private chat history, sending and recall, send button visibility, the keyboard and chat menu,
 * service unbinding, group sending, group info actions and the friend card.
 */
package com.quatabex.tianshutong.ui.message

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.ui.message.model.MessageCarrier
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.GroupRepository
import java.time.Duration
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

/** The message screens opened as ChatActivity opens them, against the local server, logged in as Alice. */
@RunWith(RobolectricTestRunner::class)
class MessageActivityTest {

    private val local = LocalServer()
    private val users = UserNetworkDataSource()
    private val groups = GroupNetworkDataSource()
    private val privates = PrivateMessageNetworkDataSource()
    /**
     * Repository over the same data sources; the tests use it to add a friend and to read the
     * friend list.
     */
    private val contacts = ContactsRepostory(ContactsNetworkDataSource(), users, groups, local.loginDataSource)

    @After
    fun stop() = local.stop()

    /** Alice and her friend Bob, who has written to her; Alice is the one logged in. */
    private fun aliceAndBob(): Pair<UserRes, UserRes> = runBlocking(Dispatchers.IO) {
        val alice = local.signUp("13800000001", "Alice")
        // Bob signs up with Alice's invitation code.
        val bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
        contacts.add(alice.id).getOrThrow()
        privates.sendMessage(PrivateMessageReq(alice.id, "hello from Bob", 0)).getOrThrow()
        // Logging Alice in comes last so the screen opens as her; the pair is her login result and
        // Bob.
        local.logIn("13800000001") to bob
    }

    /**
     * Creates a group named "Team" and returns its id, which must be non-null.
     */
    private fun team(): Long = runBlocking(Dispatchers.IO) { GroupRepository(groups).createGroup("Team", "Boss").getOrThrow().id!! }

    /** Starts MessageActivity with the Intent ChatActivity sends; the two services it binds answer with their binders. */
    private fun open(carrier: MessageCarrier): MessageActivity {
        val app = RuntimeEnvironment.getApplication()
        // For each service a real instance answers onBind. The shadow application then hands that
        // binder to any bindService call for the same Intent, so the activity connects without a
        // running service.
        for (service in listOf(RtcService::class.java, SignalingService::class.java)) {
            val bind = Intent(app, service)
            val binder = Robolectric.setupService(service).onBind(bind)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, ComponentName(app, service), binder)
        }
        val intent = Intent(app, MessageActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("MessageCarrier", carrier)
        // The controller is kept so tests can drive pause, stop, restart and destroy on the same
        // activity.
        screen = Robolectric.buildActivity(MessageActivity::class.java, intent).setup()
        return screen.get()
    }

    private lateinit var screen: ActivityController<MessageActivity>

    /**
     * Waits up to 15 seconds, advancing the looper clock 50 ms and sleeping 20 ms per round. check
     * throws IllegalStateException naming what was awaited.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Collects the text of every TextView in a view tree, depth first, EditTexts included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun <T : View> MessageActivity.v(id: Int): T = findViewById<T>(id)!!

    /**
     * A list that is not in the layout yet gives an empty list, so polling can start before it
     * appears.
     */
    private fun MessageActivity.rows(list: Int) = findViewById<RecyclerView>(list)?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.orEmpty()

    private fun MessageActivity.shown(list: Int) = rows(list).flatMap { texts(it) }

    private fun MessageActivity.click(id: Int) = v<View>(id).performClick()

    @Test
    fun privateChatShowsHistorySendsAndRecalls() {
        val (alice, bob) = aliceAndBob()
        val activity = open(MessageCarrier.UserInfo(bob.id, 1))
        waitUntil("Bob's message") { "hello from Bob" in activity.shown(R.id.message_content_list) }

        activity.v<EditText>(R.id.input_message).setText("hi Bob")
        activity.click(R.id.send_btn)
        waitUntil("the sent text in the list") { "hi Bob" in activity.shown(R.id.message_content_list) }
        // The last entry of the history with Bob is the message just sent, with Alice as sender
        // and Bob as receiver.
        val sent = runBlocking(Dispatchers.IO) { privates.recallMessage(bob.id, 1, 10).getOrThrow() }.last()
        assertEquals(listOf("hi Bob", alice.id, bob.id), listOf(sent.content, sent.sendId, sent.recvId))

        runBlocking(Dispatchers.IO) { privates.recall(sent.id).getOrThrow() }
        // After the recall the same message reads status 2.
        assertEquals(2, runBlocking(Dispatchers.IO) { privates.recallMessage(bob.id, 1, 10).getOrThrow() }.last().status)
    }

    @Test
    fun emptyMessageIsNotSent() {
        val (_, bob) = aliceAndBob()
        val activity = open(MessageCarrier.UserInfo(bob.id, 1))
        val input = activity.v<EditText>(R.id.input_message)
        val send = activity.v<View>(R.id.send_btn)
        // The send button is hidden while the input is empty, shows once text is typed, and hides
        // again when the text is cleared.
        assertFalse(send.isShown)
        input.setText("x")
        assertTrue(send.isShown)
        input.setText("")
        assertFalse(send.isShown)
        // The history still holds only Bob's one message, so nothing was sent.
        assertEquals(1, runBlocking(Dispatchers.IO) { privates.recallMessage(bob.id, 1, 10).getOrThrow() }.size)
    }

    @Test
    fun openingTheKeyboardHidesTheChatMenuAlsoAfterARestart() {
        val (_, bob) = aliceAndBob()
        val activity = open(MessageCarrier.UserInfo(bob.id, 1))
        // The app went to the background and came back.
        screen.pause().stop().restart().start().resume()
        // Opens the chat menu so the keyboard has something to hide.
        activity.click(R.id.more)
        assertTrue(activity.v<View>(R.id.ll_chat_menu).isShown)
        // The keyboard covers the lower half of the window: the visible frame is half as high.
        val root = activity.window.decorView
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(root.height / 2)
        // Fires the global layout pass so the activity's listener reads the smaller display.
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertFalse(activity.v<View>(R.id.ll_chat_menu).isShown)
        // The input bar moves up above the keyboard.
        assertTrue((activity.v<View>(R.id.input_layout).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin > 0)
    }

    @Test
    fun closingTheChatUnbindsItsServices() {
        val (_, bob) = aliceAndBob()
        open(MessageCarrier.UserInfo(bob.id, 1))
        // After destroy the shadow application must list no bound service connections.
        screen.pause().stop().destroy()
        assertEquals(emptyList<Any>(), shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections)
    }

    @Test
    fun groupChatSends() {
        aliceAndBob()
        val groupId = team()
        // Unlike the info tests, which pass 0, this carrier opens the chat with its input bar.
        val activity = open(MessageCarrier.GroupInfo(groupId, 1))
        activity.v<EditText>(R.id.input_message).setText("hello team")
        activity.click(R.id.send_btn)
        waitUntil("the group text in the list") { "hello team" in activity.shown(R.id.message_content_list) }
        val history = runBlocking(Dispatchers.IO) { GroupMessageNetworkDataSource().recallMessage(groupId, 1, 10).getOrThrow() }
        assertEquals("hello team", history.last().content)
    }

    @Test
    fun groupInfoMutesAllAndDisbands() {
        aliceAndBob()
        val groupId = team()
        val activity = open(MessageCarrier.GroupInfo(groupId, 0))
        // Alice created the group, so she owns it and sees the disband button.
        waitUntil("the owner's disband button") { activity.v<View>(R.id.disband_group).isShown }
        // The member list collects on its view's scope, not on the fragment's, which outlives the view.
        activity.supportFragmentManager.fragments.forEach { assertTrue(it.lifecycleScope.coroutineContext.job.children.none { job -> job.isActive }) }
        assertEquals("Team", activity.v<TextView>(R.id.input_group_name).text.toString())

        activity.click(R.id.switch_mute)
        // The mute reaches the server asynchronously, so the test polls the group until it reads
        // muted.
        waitUntil("all members muted") { runBlocking(Dispatchers.IO) { groups.findGroup(groupId).getOrThrow().isMuted == true } }
        activity.click(R.id.disband_group)
        waitUntil("the group dissolved") { runBlocking(Dispatchers.IO) { groups.findGroup(groupId).getOrThrow().dissolve == true } }
        // Disbanding closes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun groupInfoInvitesAFriend() {
        val (_, bob) = aliceAndBob()
        val groupId = team()
        val activity = open(MessageCarrier.GroupInfo(groupId, 0))
        // The member list holds an invite tile; tapping it shows the friend list.
        waitUntil("the invite tile") { activity.shown(R.id.member_list).contains("邀请") }
        activity.rows(R.id.member_list).first { "邀请" in texts(it) }.performClick()

        waitUntil("Bob in the friend list") { "Bob" in activity.shown(R.id.friends_list) }
        activity.rows(R.id.friends_list).first { "Bob" in texts(it) }.performClick()
        // After selecting Bob the button's label counts one selected friend.
        assertEquals("邀请(1)", activity.v<TextView>(R.id.invite_btn).text.toString())
        activity.click(R.id.invite_btn)
        // The invite succeeded once the server lists Bob among the group's members.
        waitUntil("Bob in the group") { runBlocking(Dispatchers.IO) { groups.findGroupMembers(groupId).getOrThrow().any { it.userId == bob.id } } }
    }

    @Test
    fun userInfoBlacklistsAndDeletesAFriend() {
        val (_, bob) = aliceAndBob()
        val activity = open(MessageCarrier.UserInfo(bob.id, 0))
        // The card has loaded once it shows Bob's name.
        waitUntil("Bob's card") { activity.v<TextView>(R.id.name).text.toString() == "Bob" }

        activity.click(R.id.switch_blacklist)
        waitUntil("Bob blacklisted") { runBlocking(Dispatchers.IO) { users.findById(bob.id).getOrThrow().isInBlacklist == true } }
        activity.click(R.id.delete_friends)
        // Deleting Bob leaves Alice's friend list empty.
        waitUntil("Bob no longer a friend") { runBlocking(Dispatchers.IO) { contacts.friendsList().getOrThrow().isEmpty() } }
    }
}
