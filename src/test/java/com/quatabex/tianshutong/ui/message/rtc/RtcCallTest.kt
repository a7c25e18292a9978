/*
 * Robolectric tests of voice and video calls between A, the app's logged-in user, and B, a second
 * client that talks to the same local server over its own HTTP calls and IM WebSocket. setUp signs
 * both users up, keeps B's token, logs A in, then starts RtcService and SignalingService by hand
 * and registers their binders so that bindService from the call screen reaches them. Each test
 * opens RtcActivity from the Intent the app last started, clicks its buttons and checks which call
 * signal types B receives: 100 for a voice call, 101 for video, 102 after answering and 106 after
 * hanging up. tearDown undoes the setup in reverse order: screens, floating window, call state,
 * services, B's socket, then the server.
 */
package com.quatabex.tianshutong.ui.message.rtc

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lzf.easyfloat.EasyFloat
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.service.RtcService
import com.quatabex.tianshutong.service.SignalingService
import com.quatabex.tianshutong.ui.message.MessageActivity
import com.quatabex.tianshutong.ui.message.model.MessageCarrier
import com.quatabex.tianshutong.ui.message.model.RtcMessage
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings

/** Calls between A (the app, logged in) and B (a second client of the local server). */
@RunWith(RobolectricTestRunner::class)
class RtcCallTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val local = LocalServer()
    private val app = App.application
    /**
     * Every service started through run() is added here so tearDown can destroy it.
     */
    private val services = mutableListOf<ServiceController<*>>()
    private val screens = mutableListOf<ActivityController<RtcActivity>>()
    private lateinit var a: UserRes
    private lateinit var b: Peer
    private lateinit var rtc: RtcService.RtcBinder

    /** B: its own token, HTTP calls and IM socket; keeps the call signals (types 100..106) it receives. */
    private inner class Peer(val id: Long, val token: String) : WebSocketListener() {
        /**
         * The socket thread adds signals and the test thread polls them, so a blocking queue is
         * used.
         */
        val signals = LinkedBlockingQueue<Int>()
        /**
         * This is declared before the socket because onMessage can count down on the socket thread
         * as soon as the connection opens, possibly before init runs.
         */
        private val loggedIn = CountDownLatch(1)
        private val http = OkHttpClient()
        val socket: WebSocket = http.newWebSocket(Request.Builder().url(local.server.wsUrl()).build(), this)

        init {
            // A Peer is only usable once the server has answered the login frame (cmd 0). The
            // constructor fails if that answer takes more than 10 s.
            assertTrue(loggedIn.await(10, SECONDS))
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            // The first frame logs B in with its access token.
            webSocket.send("""{"cmd":0,"data":{"accessToken":"$token"}}""")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val frame = JSONObject(text)
            when (frame.getInt("cmd")) {
                0 -> loggedIn.countDown()
                // cmd 3 frames carry messages. Types below 100 are ordinary messages and are
                // dropped, so the queue holds only call signals.
                3 -> frame.getJSONObject("data").getInt("type").let { if (it >= 100) signals += it }
            }
        }

        fun send(to: Long, type: Int) {
            // Sends B's call signal to user [to] as a private message with content "1". Type 106
            // is how B hangs up.
            val body = """{"recvId":$to,"content":"1","type":$type}""".toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(local.server.baseUrl() + "message/private/send").header("accessToken", token).post(body)
            http.newCall(request.build()).execute().use { assertTrue(it.isSuccessful) }
        }

        /** Keeps the main looper running while waiting, since A's sends start on the main thread. */
        fun nextSignal(): Int? {
            // Each of the 300 rounds blocks for at most 50 ms on the queue, so null comes after
            // about 15 s without a signal.
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                signals.poll(50, MILLISECONDS)?.let { return it }
            }
            return null
        }
    }

    /**
     * Network and database calls block here on the IO dispatcher, away from the main looper that
     * the tests drive.
     */
    private fun <T> io(block: suspend CoroutineScope.() -> T) = runBlocking(Dispatchers.IO, block)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Each round runs 50 ms of looper time and then sleeps 50 ms, so after 200 rounds, about 10 s,
     * the check fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            idle()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Before
    fun setUp() {
        // Bob signs up with Alice's invitation code, and then Alice's id is added through the
        // contacts data source.
        val bob = io {
            val alice = local.signUp("13800000001", "Alice")
            local.signUp("13800000002", "Bob", alice.invitationCode!!).also { ContactsNetworkDataSource().add(alice.id).getOrThrow() }
        }
        // This read happens before A logs in, because the activated token belongs to the last user
        // who signed up or logged in, here Bob.
        val bobToken = io { local.loginDataSource.tokenByActivation()!!.accessToken }
        a = io { local.logIn("13800000001") }
        b = Peer(bob.id, bobToken)
        // Robolectric runs no service on bindService: the screens get the binders of services built here.
        // A's IM connection is started with the login's token, as the login screen does.
        val token = io { local.loginDataSource.tokenByActivation()!!.accessToken }
        // The binder is kept so the tests can read isInCall.
        rtc = run(RtcService::class.java, Intent(app, RtcService::class.java)) as RtcService.RtcBinder
        run(SignalingService::class.java, Intent(app, SignalingService::class.java).putExtra(SignalingService.DATA_ACCESS_TOKEN, token))
        // A counts as online once the server lists at least one terminal for A's id. Only then can
        // B's signals reach A.
        waitFor { io { UserNetworkDataSource().getOnlineTerminal(listOf(a.id)).getOrThrow().single().terminals.isNotEmpty() } }
        // With these grants and the overlay setting in place, the call screen and the floating
        // window open without asking.
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
    }

    private fun <T : Service> run(service: Class<T>, intent: Intent): IBinder? {
        // Created and started with flags 0 and start id 1. The binder from onBind is then mapped
        // to the intent, so bindService for that intent connects to this service.
        val controller = Robolectric.buildService(service, intent).create().startCommand(0, 1)
        services += controller
        val binder = controller.get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, binder)
        return binder
    }

    @After
    fun tearDown() {
        // Screens that a test already destroyed are skipped.
        screens.forEach { if (!it.get().isDestroyed) it.destroy() }
        // The floating window and the call state are cleared so that no call carries over into the
        // next test.
        EasyFloat.dismiss("call_float")
        CallStateManager.endCall()
        services.forEach { it.destroy() }
        b.socket.close(1000, null)
        local.stop()
    }

    /** Opens the call screen from the Intent that the app sent last (or that RtcActivity.start sends for [message]). */
    private fun openCall(message: RtcMessage? = null): RtcActivity {
        // With a message, RtcActivity.start queues the Intent. Without one, the Intent is the one
        // the chat's call button already started. nextStartedActivity takes it off the queue.
        if (message != null) RtcActivity.start(app, Gson().toJson(message), false)
        val screen = Robolectric.buildActivity(RtcActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        screens += screen
        idle()
        return screen.get()
    }

    /** A's chat with B, opened as ChatActivity opens it; the call button [button] of its menu. */
    private fun callFromChat(button: Int): RtcActivity {
        val chat = Intent(app, MessageActivity::class.java).putExtra(MessageActivity.DATA_MESSAGE_CARRIER, MessageCarrier.UserInfo(b.id, 1))
        val activity = Robolectric.buildActivity(MessageActivity::class.java, chat).setup().get()
        activity.findViewById<View>(R.id.more)!!.performClick()
        activity.findViewById<View>(button)!!.performClick()
        // peek leaves the Intent queued so that openCall can take it.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == RtcActivity::class.java.name }
        return openCall()
    }

    /** A answers B's voice call: the screen ChatActivity opens for B's signal, then the answer button. */
    private fun answerCallFromB(): RtcActivity {
        // B is the sender and A the receiver. The last argument joins their ids, so ids 2 and 1
        // give "2_1".
        val screen = openCall(RtcMessage(0, 1, b.id.toString(), a.id.toString(), "${b.id}_${a.id}"))
        screen.binding.llReceiveCall.performClick()
        // A is answering, so B's next signal must be the accept, 102, and it only comes once the
        // name has loaded.
        waitFor { rtc.isInCall && screen.binding.tvUserName.text.toString() == "Bob" }
        assertEquals(102, b.nextSignal())
        return screen
    }

    @Test
    fun aStartsAVoiceCallAndBReceivesItsSignal() {
        val screen = callFromChat(R.id.ll_rtc_call_voice)
        assertEquals(100, b.nextSignal())
        waitFor { rtc.isInCall }
        assertEquals("等待对方接听...", screen.binding.tvStatusTip.text.toString())
        assertEquals(View.GONE, screen.binding.llReceiveCall.visibility)
    }

    @Test
    fun bsCallSignalReachesAWhichShowsTheIncomingCall() {
        val received = LinkedBlockingQueue<String>()
        val observer = Observer<String> { received += it }
        // observeForever needs no lifecycle owner, so the observer is removed by hand once the
        // signal has arrived.
        LiveEventBus.get("100", String::class.java).observeForever(observer)
        b.send(a.id, 100)
        waitFor { received.isNotEmpty() }
        LiveEventBus.get("100", String::class.java).removeObserver(observer)
        // The bus delivers the signal as JSON. Its sendId and recvId become the callee's
        // RtcMessage.
        val signal = JSONObject(received.poll()!!)
        // As ChatActivity turns the signal into the callee's call screen.
        val screen = openCall(RtcMessage(0, 1, signal.getString("sendId"), signal.getString("recvId"), "${b.id}_${a.id}"))
        assertEquals(View.VISIBLE, screen.binding.llReceiveCall.visibility)
        assertEquals("邀请你语音通话...", screen.binding.tvStatusTip.text.toString())
        waitFor { screen.binding.tvUserName.text.toString() == "Bob" }
    }

    @Test
    fun acceptingJoinsTheChannelAndTheTimerRuns() {
        val screen = answerCallFromB()
        assertEquals(View.VISIBLE, screen.binding.tvCallTime.visibility)
        assertEquals("00:00", screen.binding.tvCallTime.text.toString())
        // Both real time and looper time pass, so the display moves from 00:00 to 00:01.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00:01", screen.binding.tvCallTime.text.toString())
    }

    @Test
    fun hangingUpOnEitherSideClosesTheCallScreen() {
        val first = answerCallFromB()
        first.binding.llEndCall.performClick()
        assertEquals(106, b.nextSignal())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(first.isFinishing)
        assertFalse(rtc.isInCall)
        // Only the first screen exists at this point. Destroying it must leave no service
        // connection bound.
        screens.single().destroy()
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)

        val second = answerCallFromB()
        // In the second round B hangs up by sending 106, and A shows the status text before it
        // finishes.
        b.send(a.id, 106)
        waitFor { second.binding.tvStatusTip.text.toString() == "对方已挂断" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(second.isFinishing)
    }

    @Test
    fun aVideoCallIsSignalledAsVideo() {
        callFromChat(R.id.ll_rtc_call_video)
        assertEquals(101, b.nextSignal())
    }

    @Test
    fun theCallShrinksToTheFloatingWindowAndComesBack() {
        val screen = answerCallFromB()
        // Shrinking finishes the screen and shows the "call_float" window with B's name.
        screen.binding.ivFloat.performClick()
        waitFor { EasyFloat.getFloatView("call_float") != null }
        assertTrue(screen.isFinishing)
        val float = EasyFloat.getFloatView("call_float")!!
        assertEquals("Bob", float.findViewById<TextView>(R.id.tvCallerName)!!.text.toString())

        // Expanding removes the floating window and starts RtcActivity again. The new screen shows
        // the running call without the answer button, and the service still reports the call.
        float.findViewById<View>(R.id.expandArea)!!.performClick()
        assertEquals(null, EasyFloat.getFloatView("call_float"))
        val back = Robolectric.buildActivity(RtcActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        screens += back
        assertEquals(View.VISIBLE, back.get().binding.tvCallTime.visibility)
        assertEquals(View.GONE, back.get().binding.llReceiveCall.visibility)
        assertTrue(rtc.isInCall)
    }
}
