/*
 * Drives account flows end to end against the in-process chat server through the app's
 * repositories and network data sources, then checks the token and user tables. Tests cover
 * registration and login with token rotation, the refresh and retry after an expired access token
 * with the event it posts, the tokenExpired event when no refresh is attempted, and calls for
 * system messages, RTC token, push id, invitations and app version. Each test gets its own
 * LocalServer, whose constructor empties the database; @After stops it and restores the server's
 * static settings.
 */
package com.quatabex.tianshutong.network

import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quatabex.tianshutong.exception.ResponseException
import com.quatabex.tianshutong.network.api.AppVersionNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.SystemMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.response.UserInvitationRes
import com.quatabex.tianshutong.service.websocket.action.send.LoginInfo
import com.quatabex.tianshutong.ui.repository.AppRepostory
import com.quatabex.tianshutong.ui.repository.GroupRepository
import com.quatabex.tianshutong.ui.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rxhttp.wrapper.exception.HttpStatusCodeException
import stubserver.ChatServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * JUnit builds a new test object for each test, so every test gets a fresh server and empty
     * tables.
     */
    private val local = LocalServer()
    private val tokens = local.db.tokenDao()

    @After
    fun stop() = local.stop()

    @Test
    fun registerThenLogInStoresTheTokenAndTheActiveUser() = runBlocking(Dispatchers.IO) {
        val self = local.signUp("13800000001", "Alice")
        // signUp also logs in, so an active token for the new user already exists.
        val first = tokens.tokenByActivation()!!
        assertEquals(self.id, first.userId)
        assertEquals("Alice", local.loginDataSource.userByActivation()!!.nickName)

        // A wrong password fails with the server's status and leaves the stored token as it was.
        assertTrue(local.loginRepository.login("13800000001", "wrong1").exceptionOrNull() is HttpStatusCodeException)
        assertEquals(first, tokens.tokenByActivation())

        local.logIn("13800000001")
        // A second login stores a new access token and deactivates the one from sign-up.
        assertNotEquals(first.accessToken, tokens.tokenByActivation()!!.accessToken)
        assertFalse(tokens.queryByAccessTokenSuspend(first.accessToken)!!.activation)
    }

    @Test
    fun expiredAccessTokenIsRefreshedOn401AndTheCallRetried() {
        val refreshed = mutableListOf<LoginInfo>()
        // Records each LoginInfo posted on "refreshToken"; delivery happens on the main looper,
        // which is why the test idles it before checking.
        LiveEventBus.get("refreshToken", LoginInfo::class.java).observeForever { refreshed += it }
        val (groups, token) = runBlocking(Dispatchers.IO) {
            local.signUp("13800000001", "Alice")
            // Access tokens issued from here on have a lifetime of 0 seconds, so the next
            // authorized call gets 401.
            ChatServer.setAccessTokenSeconds(0)
            local.loginRepository.login("13800000001", "secret1").getOrThrow()
            // Restored before the group call so that the token obtained by the refresh stays
            // valid.
            ChatServer.setAccessTokenSeconds(1800)
            // The group list meets the expired token first; its result is paired with the token
            // stored as active afterwards.
            GroupRepository(GroupNetworkDataSource()).list() to tokens.tokenByActivation()!!
        }
        // An empty list rather than a failure shows the call succeeded after the refresh.
        assertEquals(emptyList<Any>(), groups.getOrThrow())
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one refresh event, carrying the access token now stored as
        // active.
        assertEquals(token.accessToken, refreshed.single().accessToken)
    }

    @Test
    fun refusedRefreshPostsTokenExpired() {
        var expired = 0
        LiveEventBus.get("tokenExpired", Unit::class.java).observeForever { expired++ }
        val groups = runBlocking(Dispatchers.IO) {
            local.signUp("13800000001", "Alice")
            ChatServer.setAccessTokenSeconds(0)
            ChatServer.setRefreshTokenSeconds(60) // inside the app's 30 minute margin: no refresh is tried
            local.loginRepository.login("13800000001", "secret1").getOrThrow()
            GroupRepository(GroupNetworkDataSource()).list()
        }
        // The 401 reaches the caller as a ResponseException with code 401.
        assertEquals(401, (groups.exceptionOrNull() as ResponseException).code)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling the main looper delivers the tokenExpired events posted by the refusal.
        assertTrue(expired > 0)
    }

    @Test
    fun systemMessagesInvitationsVersionCallTokenAndPushId() = runBlocking(Dispatchers.IO) {
        val alice = local.signUp("13800000001", "Alice")
        // Bob signs up with Alice's invitation code, which makes him her invitee.
        val bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
        val system = SystemMessageNetworkDataSource()
        // The server returns the message's seqNo, which the lookups below use.
        val seqNo = local.server.publishSystemMessage("Notice", "Maintenance tonight", bob.id)
        assertEquals("Maintenance tonight", system.findByName(seqNo).getOrThrow().single().richText)
        assertTrue(system.pullOfflineMessage(0).isSuccess)
        assertTrue(system.readedMessage(seqNo).isSuccess)

        val users = UserRepository(local.loginDataSource, UserNetworkDataSource())
        assertTrue(users.getRtcToken(bob.id.toString(), "channel-1").getOrThrow().token.isNotBlank())
        assertTrue(local.loginRepository.reportCid(0, "cid-1", bob.id).isSuccess)
        // reportCid also updates the active user's stored row with the new push id.
        assertEquals("cid-1", local.loginDataSource.userByActivation()!!.jiguangReportCid)

        // The invitation list belongs to the logged-in user, so the test switches to Alice first.
        local.logIn("13800000001")
        val invitees = users.getInvitationList().getOrThrow()
        assertEquals(listOf(bob.id), invitees.map { it.inviteeId })
        // The ISO date-time serializer writes what it reads.
        assertEquals(invitees, Json.decodeFromString<List<UserInvitationRes>>(Json.encodeToString(invitees)))

        val app = AppRepostory(AppVersionNetworkDataSource())
        // At the server's default version no update is reported; raising it to 107 makes
        // checkAppVersion return that version.
        assertNull(app.checkAppVersion())
        ChatServer.setAppVersion(107)
        assertEquals(107, app.checkAppVersion()!!.version)
    }
}
