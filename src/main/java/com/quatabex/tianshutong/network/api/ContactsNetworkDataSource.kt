/*
 * Exposes the friend and blacklist HTTP endpoints as suspend calls that each return a Kotlin
 * Result. Every method builds an RxHttp request, applies the shared REQUEST_TIMEOUT, passes it
 * through the inherited globalRetry and awaits it inside runCatching, so a thrown exception
 * becomes a failed Result rather than propagating.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.response.FriendRes
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.RxHttp

class ContactsNetworkDataSource : BaseDataSource() {

    suspend fun add(friendId: Long): Result<Unit> {
        // The friend id goes in the JSON body.
        return runCatching { globalRetry(RxHttp.postJson("friend/add")
            .add("friendId", friendId)
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

    suspend fun blacklistAdd(userId: Long): Result<Unit> {
        // userId is sent as a query parameter, not a body field, even on this JSON post.
        return runCatching { globalRetry(RxHttp.postJson("blacklist/add")
            .addQuery("userId", userId)
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

    suspend fun blacklistRemove(userId: Long): Result<Unit> {
        return runCatching { globalRetry(RxHttp.deleteJson("blacklist/remove")
            .addQuery("userId", userId)
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }
    suspend fun delFriend(friendId: Long): Result<Unit> {
        // The id is embedded in the path, so no parameters are added.
        return runCatching { globalRetry(RxHttp.deleteJson("friend/delete/${friendId}")
            .toAwait<Unit>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

    suspend fun findFriend(friendId: Long): Result<List<FriendRes>> {
        // The response is decoded as a list, so callers must handle zero or several entries for
        // one id.
        return runCatching { globalRetry(RxHttp.get("friend/find/${friendId}")
            .toAwait<List<FriendRes>>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

    suspend fun  friendsList(): Result<List<FriendRes>> {
        return runCatching { globalRetry(RxHttp.get("friend/list")
            .toAwait<List<FriendRes>>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

    suspend fun  modifyRemark(
        friendId: Long,
        label: String,
        remarkNickName: String
    ): Result<FriendRes> {
        // All three fields are sent on every call, and the decoded FriendRes becomes the success
        // value.
        return runCatching { globalRetry(RxHttp.putJson("friend/update/remark")
            .add("friendId",friendId)
            .add("label",label)
            .add("remarkNickName",remarkNickName)
            .toAwait<FriendRes>()
            .timeout(REQUEST_TIMEOUT)).await() }
    }

}
