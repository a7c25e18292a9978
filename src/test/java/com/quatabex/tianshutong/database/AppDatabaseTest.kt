/*
 * Exercises the app's local tables one DAO per test through the shared database, after emptying
 * every table. Several tests replay the write order of the app's data sources, such as token
 * rotation and user upsert, and then compare the rows read back. Others check the order of chat
 * sessions, paging of one sender's user messages and invalidation on write, and lookup of the
 * newest system message. Some DAO calls, and clearAllTables, are moved to Dispatchers.IO with
 * withContext inside runBlocking.
 */
package com.quatabex.tianshutong.database

import androidx.paging.PagingSource
import com.quatabex.tianshutong.database.entity.ChatMessage
import com.quatabex.tianshutong.database.entity.Settings
import com.quatabex.tianshutong.database.entity.SystemMessage
import com.quatabex.tianshutong.database.entity.Token
import com.quatabex.tianshutong.database.entity.User
import com.quatabex.tianshutong.database.entity.UserMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/**
 * The database stores and reads back, through AppDatabase.getInstance()'s DAOs, what the app keeps
 * locally. App.onCreate (from the manifest) has opened the database before each test.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * A getter, so every use calls getInstance() again instead of holding a reference in the test
     * object.
     */
    private val db get() = AppDatabase.getInstance()

    // The instance outlives one test (it is static), so every test starts from empty tables.
    @Before
    fun clear() = runBlocking { withContext(Dispatchers.IO) { db.clearAllTables() } }

    @Test
    fun settingsRowIsNullOnFirstStartThenKeepsTheAgreementFlag() = runBlocking {
        val dao = db.settingDao()
        assertNull(dao.settingsSuspend())
        dao.saveSuspend(Settings(isAgreementAccepted = false))
        // The row read back equals Settings(1, false), so the save, which passed no id, left a row
        // with id 1.
        assertEquals(Settings(1, false), dao.settingsSuspend())
        // The update also passes no id, yet the check below shows row 1 changed and no second row
        // appeared.
        dao.updateSuspend(Settings(isAgreementAccepted = true))
        assertEquals(Settings(1, true), dao.settingsSuspend())
    }

    @Test
    fun onlyTheNewestTokenStaysActive() = runBlocking {
        val dao = db.tokenDao()
        // One fixed expiry makes tokens built from the same access text equal apart from their id.
        val expires = LocalDateTime.of(2030, 1, 2, 3, 4, 5)
        fun token(access: String) = Token(
            accessToken = access, accessTokenExpiresIn = expires, refreshToken = "r-$access",
            refreshTokenExpiresIn = expires.plusDays(7), activation = true
        )
        // As LoginDataSource.saveToken: deactivate the active token, then store the new one.
        suspend fun login(access: String) {
            // On the first login nothing is stored yet, the lookup gives null and nothing is
            // deactivated.
            withContext(Dispatchers.IO) { dao.tokenByActivation() }?.let { dao.updateSuspend(it.copy(activation = false)) }
            dao.saveSuspend(token(access))
        }
        login("a1")
        // After two logins there are two rows: a1 deactivated and a2 active.
        login("a2")

        val active = withContext(Dispatchers.IO) { dao.tokenByActivation() }!!
        // The id is copied from the stored row so that only the fields login("a2") wrote are
        // compared.
        assertEquals(token("a2").copy(id = active.id), active)
        assertFalse(dao.queryByAccessTokenSuspend("a1")!!.activation)
        // The refresh token is found by the "r-" prefix that token() puts before the access text.
        assertEquals("a1", dao.queryByRefreshTokenSuspend("r-a1")!!.accessToken)
        // An unknown access token gives null rather than an error.
        assertNull(dao.queryByAccessTokenSuspend("unknown"))
    }

    @Test
    fun userIsInsertedThenUpdated() = runBlocking {
        val dao = db.userDao()
        // As LoginDataSource.saveUserInfo: update when the id is stored, insert otherwise.
        suspend fun upsert(user: User) {
            // The update runs only when a row with this id exists; otherwise the user is inserted.
            dao.userSuspend(user.id)?.let { dao.updateSuspend(user) } ?: dao.saveSuspend(user)
        }
        assertNull(dao.userSuspend(42))
        upsert(User(42, "13800000000", "Li", isBanned = false))
        assertEquals(User(42, "13800000000", "Li", isBanned = false), dao.userSuspend(42))

        // Besides the new name this sets fields the first insert left at their defaults; the
        // equality check shows the update wrote all of them.
        val renamed = User(42, "13800000000", "Li Lei", sex = 1, isInBlacklist = true, jiguangReportCid = "cid")
        upsert(renamed)
        assertEquals(renamed, dao.userSuspend(42))
    }

    @Test
    fun chatSessionsComePinnedFirstByPinTime() = runBlocking {
        val dao = db.chatMessageDao()
        val time = LocalDateTime.of(2025, 5, 6, 7, 8, 9)
        // Session 1 is unpinned; sessions 2 and 3 are pinned at times 200 and 100, so the expected
        // order is 3, 2, 1: pinned first by ascending pin time, then the unpinned one.
        dao.saveSuspend(ChatMessage(objectId = 1, type = 3, name = "plain", lastDateTime = time, isPinned = false))
        dao.saveSuspend(ChatMessage(objectId = 2, type = 3, name = "pinned later", isPinned = true, pinnedTimestamp = 200))
        dao.saveSuspend(ChatMessage(objectId = 3, type = 0, name = "pinned first", isPinned = true, pinnedTimestamp = 100))

        val sessions = dao.findAllSuspend()
        assertEquals(listOf("pinned first", "pinned later", "plain"), sessions.map { it.name })
        // The date-time of the unpinned session comes back unchanged after storage.
        assertEquals(time, sessions.last().lastDateTime)
        assertEquals("pinned later", dao.findByObjectIdAndType(2, 3)!!.name)
        // No session was saved with type 2, so the lookup gives null.
        assertNull(dao.findByTypeSuspend(2))
    }

    @Test
    fun userMessagesArePagedByFriendNewestFirst() = runBlocking {
        val dao = db.userMessageDao()
        fun message(messageId: Long, sendId: Long) =
            UserMessage(messageId = messageId, sendId = sendId, sendName = "u$sendId", sendAvatar = "", recvId = 1, content = "m$messageId", type = 0)
        // Messages 1, 3 and 5 come from sender 7; messages 2 and 4 from sender 8.
        dao.saveArraySuspend(message(1, 7), message(2, 8), message(3, 7), message(4, 8), message(5, 7))

        val source = dao.queryUserMessageBySendIdForPage(7)
        // A refresh with no key and load size 2 returns sender 7's two newest messages, ids 5 then
        // 3.
        val first = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(5L, 3L), first.data.map { it.messageId })
        assertTrue(first.data.all { it.sendId == 7L })
        // Appending from the first page's next key returns the one message left, id 1, and the
        // null next key below marks the end.
        val next = source.load(PagingSource.LoadParams.Append(first.nextKey!!, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf(1L), next.data.map { it.messageId })
        assertNull(next.nextKey)

        // A write to user_message invalidates the source, so the pager reloads.
        dao.saveSuspend(message(6, 7))
        // Invalidation arrives asynchronously, so the test polls for up to 5 seconds in 20 ms
        // steps before asserting.
        val deadline = System.currentTimeMillis() + 5000
        while (!source.invalid && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(source.invalid)
    }

    @Test
    fun systemMessagesAreStoredFoundByMaxSeqNoAndUpdated() = runBlocking {
        val dao = db.systenMessageDao()
        dao.saveSuspend(SystemMessage(intro = "first", sendTime = 1000, seqNo = 1, type = 53))
        dao.saveSuspend(SystemMessage(intro = "second", sendTime = 2000, seqNo = 2, title = "t", type = 53))

        // queryMaxId returns a list; single() requires that it holds just one row, here the one
        // with seqNo 2.
        val newest = dao.queryMaxId().single()
        // The nulls are fields the save did not set; every other value is what the second save
        // wrote.
        assertEquals(SystemMessage(newest.id, null, "second", 2000, 2, null, "t", 53), newest)
        // queryByIdSuspend takes an Int, so the Long id is converted.
        assertEquals(newest, dao.queryByIdSuspend(newest.id.toInt()))
        assertEquals(listOf("first", "second"), dao.allSuspend().map { it.intro })

        dao.updateSuspend(newest.copy(status = 1, title = "read"))
        assertEquals(newest.copy(status = 1, title = "read"), dao.queryByIdSuspend(newest.id.toInt()))
        // The update changed the row in place: there are still two system messages.
        assertEquals(2, dao.allSuspend().size)
    }
}
