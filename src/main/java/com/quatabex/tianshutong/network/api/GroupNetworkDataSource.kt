/*
 * Wraps the group endpoints as suspend calls that each return a Result. Every method builds an
 * RxHttp request, parses the wrapped response body into the target type, applies REQUEST_TIMEOUT
 * and globalRetry, then awaits. runCatching turns any exception thrown along the way into
 * Result.failure, so callers never see a throw. Unit-typed calls only signal success or failure.
 */
package com.quatabex.tianshutong.network.api

import com.quatabex.tianshutong.network.structure.request.GroupReq
import com.quatabex.tianshutong.network.structure.response.GroupMemberRes
import com.quatabex.tianshutong.network.structure.response.GroupRes
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.encodeToString
import rxhttp.timeout
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * 群聊远程数据请求
 */
class GroupNetworkDataSource : BaseDataSource() {

    /**
     * 自动同意
     */
    suspend fun autoCheck(groupId: Long, autoCheck: Boolean): Result<Unit> = runCatching {
        // The body key here is "id", while invite and the member-mute call use "groupId". Keep
        // each key as written when editing.
        RxHttp.putJson("group/autoCheck").add("id", groupId).add("autoCheck", autoCheck)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 创建群聊
     */
    suspend fun createGroup(group: GroupReq): Result<GroupRes> = runCatching {
        // 请求体为序列化后的 JSON 字符串
        RxHttp.postJson("group/create").addAll(json.encodeToString(group))
            .toAwait(BaseRxHttp.wrapResponseParser<GroupRes>(typeOf<GroupRes>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 删除群聊
     */
    suspend fun deleteGroup(groupId: Long): Result<Unit> = runCatching {
        // The id goes into the path, so no body fields are added. For example, groupId 7 becomes
        // "group/delete/7".
        RxHttp.deleteJson("group/delete/$groupId")
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 查询群聊
     */
    suspend fun findGroup(groupId: Long): Result<GroupRes> = runCatching {
        // This is a plain GET with the id in the path. For example, groupId 42 requests
        // "group/find/42".
        RxHttp.get("group/find/$groupId")
            .toAwait(BaseRxHttp.wrapResponseParser<GroupRes>(typeOf<GroupRes>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 查询群成员
     */
    suspend fun findGroupMembers(groupId: Long): Result<List<GroupMemberRes>> = runCatching {
        // typeOf on the full List type keeps GroupMemberRes as the element type, so the parser
        // receives a parameterized type rather than a raw List.
        RxHttp.get("group/members/$groupId")
            .toAwait(BaseRxHttp.wrapResponseParser<List<GroupMemberRes>>(typeOf<List<GroupMemberRes>>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 邀请
     */
    suspend fun invite(groupId: Long, friendIds: List<Long>): Result<Unit> = runCatching {
        // friendIds is added as one JSON array field, and an empty list is sent as an empty array.
        RxHttp.postJson("group/invite")
            .add("groupId", groupId).add("friendIds", friendIds)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 群聊列表
     */
    suspend fun list(): Result<List<GroupRes>> = runCatching {
        // Takes no parameters and returns every group in a single list.
        RxHttp.get("group/list")
            .toAwait(BaseRxHttp.wrapResponseParser<List<GroupRes>>(typeOf<List<GroupRes>>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }

    /**
     * 设置禁言
     */
    suspend fun membersMembers(groupId: Long, isMuted: Boolean, userIds: List<Long>): Result<Unit> =
        runCatching {
            // One request applies the same isMuted value to every id in userIds within the given
            // group.
            RxHttp.putJson("group/members/muted")
                .add("groupId", groupId).add("isMuted", isMuted).add("userIds", userIds)
                .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
                .timeout(REQUEST_TIMEOUT)
                .globalRetry()
                .await()
        }

    /**
     * 用户的群组禁言
     */
    suspend fun muted(groupId: Long, isMuted: Boolean): Result<Unit> = runCatching {
        // Only the group id and flag are sent, with no user list, unlike the member-mute call
        // above.
        RxHttp.putJson("group/muted")
            .add("id", groupId).add("isMuted", isMuted)
            .toAwait(BaseRxHttp.wrapResponseParser<Unit>(typeOf<Unit>().javaType))
            .timeout(REQUEST_TIMEOUT)
            .globalRetry()
            .await()
    }
}
