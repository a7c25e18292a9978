/*
 * Runs SignalingService under Robolectric against the in-process server's websocket. Tests check
 * that the connection logs in, that pushed private, group, friend-request and system messages end
 * up in the session and message tables through the SavePushDataService it starts, that heartbeats
 * keep it open, and that logout closes it. Background work is awaited with waitFor, which idles
 * the main looper between checks. @After removes the close observer, destroys every started
 * service and restores the heartbeat interval and server settings.
 */
package com.quatabex.tianshutong.service

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Observer
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.RelationApplyNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.GroupMessageReq
import com.quatabex.tianshutong.network.structure.request.GroupReq
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.service.websocket.model.ConnectionClose
import com.quatabex.tianshutong.ui.repository.RelationApplyRepository
import com.quatabex.tianshutong.ui.repository.UserRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.java_websocket.framing.CloseFrame
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import stubserver.ChatServer

@RunWith(RobolectricTestRunner::class)
class SignalingServiceTest {

    private val local = LocalServer()
    private val services = mutableListOf<ServiceController<*>>()
    /**
     * Close codes of every ConnectionClose event seen after connecting.
     */
    private val closes = mutableListOf<Int>()
    private val closeObserver = Observer<ConnectionClose> { closes += it.code }

    @After
    fun stop() {
        LiveEventBus.get(ConnectionClose::class.java).removeObserver(closeObserver)
        services.forEach { it.destroy() }
        // The interval is static and shared by all tests, so it is set back to its default.
        SignalingService.HEARTBEAT_INTERVAL = 30_000L
        local.stop()
    }

    /** Alice and Bob (friends or not); Alice is the one logged in. */
    private fun aliceAndBob(friends: Boolean) = io {
        val alice = local.signUp("13800000001", "Alice")
        val bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
        // Bob's sign-up left him logged in, so this call adds Alice as Bob's friend.
        if (friends) ContactsNetworkDataSource().add(alice.id).getOrThrow()
        local.logIn("13800000001") to bob
    }

    /**
     * Runs a suspend block to completion on Dispatchers.IO from the blocking test thread.
     */
    private fun <T> io(block: suspend CoroutineScope.() -> T) = runBlocking(Dispatchers.IO, block)

    /** Acts as Bob, then gives the device back to Alice (her own messages are told apart by the active login). */
    private fun asBob(block: suspend CoroutineScope.() -> Unit) = io { local.logIn("13800000002"); block(); local.logIn("13800000001") }

    /**
     * Tries up to 200 times, 50 ms apart, about 10 seconds, idling the main looper before each
     * check so that event-bus deliveries and main-thread work run.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * True when the server reports at least one terminal for the user.
     */
    private fun online(userId: Long) =
        io { UserNetworkDataSource().getOnlineTerminal(listOf(userId)).getOrThrow().single().terminals.isNotEmpty() }

    /**
     * In this file type 3 is used for a private chat, 0 for a group, 2 for friend requests and 1
     * for system messages.
     */
    private fun session(objectId: Long, type: Int) = io { local.db.chatMessageDao().findByObjectIdAndType(objectId, type) }

    /** Starts the IM service with the token the login handed over, as the login screen does, and the storing service it starts. */
    private fun connect(userId: Long): SignalingService.SignalingBinder {
        // The access token of the active login in the database, passed to the service as the login
        // screen would.
        val token = io { local.loginDataSource.tokenByActivation()!!.accessToken }
        val intent = Intent(App.application, SignalingService::class.java).putExtra(SignalingService.DATA_ACCESS_TOKEN, token)
        val signaling = Robolectric.buildService(SignalingService::class.java, intent).create().startCommand(0, 1)
        services += signaling
        var started: Intent? = null
        // The signaling service starts SavePushDataService itself; Robolectric only records that
        // start, so the test picks up the intent and runs the service.
        waitFor { started = shadowOf(App.application).nextStartedService; started != null }
        assertEquals(SavePushDataService::class.java.name, started!!.component!!.className)
        services += Robolectric.buildService(SavePushDataService::class.java, started).create().startCommand(0, 1)
        // Connecting is complete once the server lists the user online.
        waitFor { online(userId) }
        // Observed only from here, so closes during setup are not recorded.
        LiveEventBus.get(ConnectionClose::class.java).observeForever(closeObserver)
        return signaling.get().onBind(intent) as SignalingService.SignalingBinder
    }

    @Test
    fun afterLoginTheServiceConnectsAndLogsIn() {
        val (alice, _) = aliceAndBob(friends = false)
        assertFalse(online(alice.id))
        connect(alice.id)
        assertTrue(online(alice.id))
    }

    @Test
    fun aPrivateMessageFromAnotherUserIsStoredAndUpdatesTheChat() {
        val (alice, bob) = aliceAndBob(friends = true)
        connect(alice.id)
        // Bob sends to Alice while she stays connected; asBob makes Alice the active login again
        // afterwards.
        asBob { PrivateMessageNetworkDataSource().sendMessage(PrivateMessageReq(alice.id, "hi Alice", 0)).getOrThrow() }
        // The private session is keyed by the sender's id with type 3.
        waitFor { session(bob.id, 3)?.latestNews == "hi Alice" }
        assertEquals("Bob", session(bob.id, 3)!!.name)
        val stored = io { local.db.userMessageDao().queryUserMessageBySendIdSuspend(bob.id) }.single()
        assertEquals(listOf<Any>("hi Alice", "Bob", alice.id), listOf(stored.content, stored.sendName, stored.recvId))
    }

    @Test
    fun aFriendRequestAndAGroupMessageArriveAndAreStored() {
        val (alice, _) = aliceAndBob(friends = false)
        connect(alice.id)
        val applies = RelationApplyRepository(RelationApplyNetworkDataSource(), UserRepository(local.loginDataSource, UserNetworkDataSource()))
        asBob { applies.myAddFriends(alice.id, "hello").getOrThrow() }
        // The friend-request session is type 2, and its latest text is built from Bob's name and
        // the request note.
        waitFor { io { local.db.chatMessageDao().findByTypeSuspend(2) }?.latestNews == "Bob 请求添加你为好友：hello" }

        val groups = GroupNetworkDataSource()
        // Set inside asBob's block and read by the checks after it.
        var groupId = 0L
        asBob {
            // Bob first befriends Alice, then creates the group and invites her.
            ContactsNetworkDataSource().add(alice.id).getOrThrow()
            groupId = groups.createGroup(GroupReq(name = "Team")).getOrThrow().id!!
            groups.invite(groupId, listOf(alice.id)).getOrThrow()
        }
        // The invitation notice becomes the group session's latest text before any chat message
        // arrives.
        waitFor { session(groupId, 0)?.latestNews == "Bob 邀请 Alice 加入了群聊" }
        asBob { GroupMessageNetworkDataSource().sendMessage(GroupMessageReq(groupId, "hello team", 0)).getOrThrow() }
        waitFor { session(groupId, 0)?.latestNews == "hello team" }
        assertEquals("Team", session(groupId, 0)!!.name)
    }

    @Test
    fun theFirstSystemMessageFillsTheSystemSession() {
        val (alice, _) = aliceAndBob(friends = false)
        connect(alice.id)
        local.server.publishSystemMessage("Notice", "Maintenance tonight", alice.id)
        // The system session takes the message's title, "Notice", as its latest text.
        waitFor { io { local.db.chatMessageDao().findByTypeSuspend(1) }?.latestNews == "Notice" }
    }

    @Test
    fun theHeartbeatKeepsTheConnection() {
        // The server drops a connection after one silent second, while the service now sends
        // heartbeats every 300 ms.
        ChatServer.setHeartbeatTimeoutSeconds(1)
        SignalingService.HEARTBEAT_INTERVAL = 300
        val (alice, _) = aliceAndBob(friends = false)
        connect(alice.id)
        // About 2.5 seconds pass, longer than the server's timeout, so a lapse in heartbeats would
        // have closed the connection.
        repeat(25) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(emptyList<Int>(), closes)
        assertTrue(online(alice.id))
    }

    @Test
    fun logoutClosesTheConnection() {
        val (alice, _) = aliceAndBob(friends = false)
        connect(alice.id).logout()
        // Logout must close with the normal close code and leave Alice no longer listed online.
        waitFor { closes == listOf(CloseFrame.NORMAL) && !online(alice.id) }
    }
}
