/*
 * Covers contact, group and message endpoints against the in-process server, mostly acting as
 * Alice after aliceAndBob has signed up both users. Calls act for whichever login is active in the
 * database, so local.logIn switches the acting user, as the end of the message test does for Bob.
 * ContactsRepostory combines the contact, user and group data sources with the local login data.
 */
package com.quatabex.tianshutong.network

import com.quatabex.tianshutong.network.api.ContactsNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.GroupNetworkDataSource
import com.quatabex.tianshutong.network.api.PrivateMessageNetworkDataSource
import com.quatabex.tianshutong.network.api.UserNetworkDataSource
import com.quatabex.tianshutong.network.structure.request.GroupMessageReq
import com.quatabex.tianshutong.network.structure.request.GroupReq
import com.quatabex.tianshutong.network.structure.request.PrivateMessageReq
import com.quatabex.tianshutong.network.structure.response.UserRes
import com.quatabex.tianshutong.ui.repository.ContactsRepostory
import com.quatabex.tianshutong.ui.repository.GroupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatNetworkTest {

    private val local = LocalServer()
    private val users = UserNetworkDataSource()
    private val groups = GroupNetworkDataSource()
    /**
     * The repository gets the same user and group data source objects the tests also call
     * directly.
     */
    private val contacts = ContactsRepostory(ContactsNetworkDataSource(), users, groups, local.loginDataSource)

    @After
    fun stop() = local.stop()

    /** Alice and Bob (invited by Alice); Alice is the one logged in. */
    private suspend fun aliceAndBob(): Pair<UserRes, UserRes> {
        val alice = local.signUp("13800000001", "Alice")
        val bob = local.signUp("13800000002", "Bob", alice.invitationCode!!)
        // Alice logs in last so she is the active account; her login result is paired with Bob's
        // sign-up result.
        return local.logIn("13800000001") to bob
    }

    @Test
    fun contactsFindAddListRemarkBlacklistAndDelete() = runBlocking(Dispatchers.IO) {
        val (_, bob) = aliceAndBob()
        val found = contacts.findByName("Bob").getOrThrow().single()
        assertEquals(bob.id to "Bob", found.userId to found.name)
        // Found by name before any contact exists, Bob is neither a friend nor the searcher
        // herself.
        assertFalse(found.isFriend || found.isMine)

        contacts.add(bob.id).getOrThrow()
        // After adding, the friend list holds one entry, Bob, whose online-terminal list is empty.
        assertEquals(listOf(emptyList<Int>()), contacts.friendsList().getOrThrow().map { it.onlineTerminalval })
        assertTrue(contacts.findByName("Bob").getOrThrow().single().isFriend)
        // The remark call goes through the repository's own data source and returns the updated
        // remark name and label.
        val remarked = contacts.contactsNetworkDataSource.modifyRemark(bob.id, "work", "Bobby").getOrThrow()
        assertEquals("Bobby" to "work", remarked.remarkNickName to remarked.label)

        contacts.blacklist(bob.id, true).getOrThrow()
        // Each blacklist change is read back through the user lookup.
        assertTrue(users.findById(bob.id).getOrThrow().isInBlacklist!!)
        contacts.blacklist(bob.id, false).getOrThrow()
        assertFalse(users.findById(bob.id).getOrThrow().isInBlacklist!!)

        contacts.delFriend(bob.id).getOrThrow()
        assertEquals(emptyList<Any>(), contacts.friendsList().getOrThrow())
        // A second delete of the same friend fails.
        assertTrue(contacts.delFriend(bob.id).isFailure)
    }

    @Test
    fun groupsCreateListFindMembersInviteMuteAutoApproveAndDisband() = runBlocking(Dispatchers.IO) {
        val (_, bob) = aliceAndBob()
        contacts.add(bob.id).getOrThrow()
        val repository = GroupRepository(groups)
        // The created group comes back with its notice equal to its name and the second argument
        // as remarkNickName.
        val group = repository.createGroup("Team", "Boss").getOrThrow()
        val id = group.id!!
        assertEquals(listOf("Team", "Team", "Boss"), listOf(group.name, group.notice, group.remarkNickName))
        assertEquals(listOf(id), repository.list().getOrThrow()!!.map { it.id })

        // Bob is Alice's only friend, so the invite list has one entry, showing whether he is in
        // the group.
        assertFalse(contacts.friendInviteList(id).getOrThrow().single().isMember)
        contacts.inviteToGroup(id, listOf(bob.id)).getOrThrow()
        assertTrue(contacts.friendInviteList(id).getOrThrow().single().isMember)
        assertTrue(groups.membersMembers(id, true, listOf(bob.id)).isSuccess)
        // After membersMembers with true and Bob's id, Bob's member entry reports muted.
        assertEquals(true, groups.findGroupMembers(id).getOrThrow().single { it.userId == bob.id }.isMuted)

        groups.muted(id, true).getOrThrow()
        groups.autoCheck(id, true).getOrThrow()
        // Group-wide mute and automatic approval are both read back as set.
        val found = groups.findGroup(id).getOrThrow()
        assertEquals(true to true, found.isMuted to found.autoCheck)

        groups.deleteGroup(id).getOrThrow()
        // A disbanded group can still be looked up and is marked dissolved.
        assertEquals(true, groups.findGroup(id).getOrThrow().dissolve)
    }

    @Test
    fun privateAndGroupMessagesSendHistoryRecallAndRead() = runBlocking(Dispatchers.IO) {
        val (alice, bob) = aliceAndBob()
        contacts.add(bob.id).getOrThrow()
        val private = PrivateMessageNetworkDataSource()
        val sent = (1..3).map { private.sendMessage(PrivateMessageReq(bob.id, "hi $it", 0)).getOrThrow() }
        // Page 1 of size 2 holds the two newest messages, hi 2 and hi 3, oldest first; page 2
        // holds the remaining hi 1.
        assertEquals(listOf("hi 2", "hi 3"), private.recallMessage(bob.id, 1, 2).getOrThrow().map { it.content })
        assertEquals(listOf("hi 1"), private.recallMessage(bob.id, 2, 2).getOrThrow().map { it.content })
        private.recall(sent[0].id).getOrThrow()
        // Recalling the first message leaves it in history with status 2.
        assertEquals(2, private.recallMessage(bob.id, 2, 2).getOrThrow().single().status)

        val group = GroupMessageNetworkDataSource()
        val groupId = groups.createGroup(GroupReq(name = "Team")).getOrThrow().id!!
        contacts.inviteToGroup(groupId, listOf(bob.id)).getOrThrow()
        val message = group.sendMessage(GroupMessageReq(groupId, "hello team", 0)).getOrThrow()
        // Only type 0 entries are kept, the type the message was sent with, so other entries in
        // the group history are ignored.
        assertEquals(listOf("hello team"), group.recallMessage(groupId, 1, 20).getOrThrow().filter { it.type == 0 }.map { it.content })
        group.recall(message.id!!).getOrThrow()
        assertEquals(2, group.recallMessage(groupId, 1, 20).getOrThrow().single { it.id == message.id }.status)

        local.logIn("13800000002")
        // As Bob, marking Alice's chat read returns the id of the last of the three messages.
        assertEquals(sent.last().id, private.readed(alice.id).getOrThrow())
        assertTrue(group.readed(groupId).isSuccess)
        assertTrue(private.recall(sent[1].id).isFailure) // only the sender may recall
    }
}
