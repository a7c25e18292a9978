// Local stand-in of the chat backend for runs and tests: the in-memory state, its rules and the JSON shapes the app reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** All state and rules. Callers hold the lock of this object (ChatServer and ImSocket synchronize on it). */
final class Backend {
    /** Result of a call that answers no value (Kotlin Unit). */
    static final Object UNIT = new Object();

    // Message status, message types (database/entity/MessageType.kt), WebSocket cmds, apply states.
    static final int ST_UNSENT = 0, ST_SENT = 1, ST_RECALLED = 2, ST_READ = 3;
    static final int T_TEXT = 0, T_RECALL = 10, T_READED = 11, T_TIP = 21, T_LOADING = 30, T_SYSTEM = 53;
    static final int CMD_PRIVATE = 3, CMD_GROUP = 4, CMD_SYSTEM = 5, CMD_FRIEND_REQUEST = 6;
    static final int APPLY_WAIT = 0, APPLY_AGREED = 1, APPLY_REFUSED = 2;
    /** FriendRequestMessage.type: 0 a new application for you, 1 the answer to yours (the app itself uses 2 for "sent"). */
    static final int NOTE_NEW_APPLY = 0, NOTE_APPLY_ANSWER = 1;

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        long id;
        String userName, password, nickName, invitationCode, cid, signature, headImage;
        Long inviterId;
        int sex;
        long systemReadSeq;
        OffsetDateTime created;
        final Map<Long, Friend> friends = new LinkedHashMap<>();
        final Set<Long> blacklist = new LinkedHashSet<>();
    }

    static final class Friend {
        String remark = "", label;
    }

    static final class Token {
        String access, refresh;
        long userId, accessExp, refreshExp;
        int terminal;
    }

    static final class Group {
        long id, ownerId;
        String name, headImage, headImageThumb, notice;
        boolean mutedAll, autoCheck, dissolved;
        final Map<Long, Member> members = new LinkedHashMap<>();
    }

    static final class Member {
        long id, userId, joinedAfter;
        String remarkNickName = "", remarkGroupName = "";
        boolean admin, muted, quit;
    }

    static final class PMsg {
        long id, sendId, recvId, sendTime;
        String content;
        int type, status;
        Long quoteId;
    }

    static final class GMsg {
        long id, groupId, sendId, sendTime;
        String sendNickName, content;
        int type, status;
        boolean receipt;
        List<Long> atUserIds;
        Long quoteId;
        final Set<Long> readers = new HashSet<>();
    }

    static final class SysMsg {
        long id, sendTime;
        String title, intro, coverUrl, richText, externLink;
        int type;
        Set<Long> recipients; // null: every user
    }

    static final class Apply {
        long id, applyId;
        Long recId, groupId;
        String remark, reason;
        int state;
        OffsetDateTime created;
        final Set<Long> hiddenFor = new HashSet<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Token> byAccess = new HashMap<>(), byRefresh = new HashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final List<PMsg> privateMessages = new ArrayList<>();
    private final List<GMsg> groupMessages = new ArrayList<>();
    private final List<SysMsg> systemMessages = new ArrayList<>();
    private final Map<Long, Apply> applies = new LinkedHashMap<>();
    private long nextUser = 1, nextGroup = 1, nextMember = 1, nextPrivate = 1, nextGroupMsg = 1, nextSystem = 1, nextApply = 1;
    ImSocket im;

    // ---------------------------------------------------------------- helpers

    static ApiError bad(String message) {
        return new ApiError(400, message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, message);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) j.add((String) kv[i], el(kv[i + 1]));
        }
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            for (Object x : c) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    static String iso(OffsetDateTime t) {
        return t.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    private static JsonElement field(JsonObject b, String k) {
        JsonElement e = b == null ? null : b.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String optStr(JsonObject b, String k) {
        JsonElement e = field(b, k);
        return e == null ? null : e.getAsString();
    }

    static String str(JsonObject b, String k) {
        String s = optStr(b, k);
        if (s == null) throw bad("缺少字段 " + k);
        return s;
    }

    static Long optLong(JsonObject b, String k) {
        JsonElement e = field(b, k);
        try {
            return e == null ? null : e.getAsLong();
        } catch (RuntimeException ex) {
            throw bad("字段 " + k + " 必须是数字");
        }
    }

    static long lng(JsonObject b, String k) {
        Long v = optLong(b, k);
        if (v == null) throw bad("缺少字段 " + k);
        return v;
    }

    static Boolean optBool(JsonObject b, String k) {
        JsonElement e = field(b, k);
        return e == null ? null : e.getAsBoolean();
    }

    static List<Long> longs(JsonObject b, String k) {
        JsonElement e = field(b, k);
        List<Long> out = new ArrayList<>();
        if (e == null) return out;
        if (!e.isJsonArray()) throw bad("字段 " + k + " 必须是列表");
        for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsLong());
        return out;
    }

    private static String blankToNull(String s) {
        return s == null || s.isBlank() ? null : s;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private String newInvitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
            String code = sb.toString();
            if (users.values().stream().noneMatch(u -> u.invitationCode.equals(code))) return code;
        }
    }

    private boolean online(long userId) {
        return im != null && im.isOnline(userId);
    }

    private void push(long userId, int cmd, JsonObject data) {
        if (im != null) im.push(userId, cmd, data);
    }

    /** A pull's answer: held for the user until their IM connection logs in. */
    private void pushPulled(long userId, int cmd, JsonObject data) {
        if (im != null) im.pushOrHold(userId, cmd, data);
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) throw bad("用户 " + id + " 不存在");
        return u;
    }

    // ---------------------------------------------------------------- accounts and tokens

    /** The user id of a valid access token; 401 when missing, unknown or expired. */
    long authenticate(String accessToken) {
        return token(accessToken).userId;
    }

    Token token(String accessToken) {
        if (accessToken == null || accessToken.isBlank()) throw new ApiError(401, "未登录");
        Token t = byAccess.get(accessToken);
        if (t == null || !users.containsKey(t.userId)) throw new ApiError(401, "登录凭证无效，请重新登录");
        if (System.currentTimeMillis() >= t.accessExp) throw new ApiError(401, "登录凭证已过期");
        return t;
    }

    JsonObject register(JsonObject b) {
        String userName = str(b, "userName").trim(), password = str(b, "password"), nickName = str(b, "nickName").trim();
        String code = nz(optStr(b, "invitationCode")).trim();
        if (!userName.matches("^1[3-9]\\d{9}$")) throw bad("账号必须是手机号码");
        if (password.length() < 6) throw bad("密码至少需要 6 位");
        if (nickName.isEmpty()) throw bad("昵称不能为空");
        if (findByUserName(userName) != null) throw bad("该手机号已注册");
        User inviter = users.values().stream().filter(u -> u.invitationCode.equalsIgnoreCase(code)).findFirst().orElse(null);
        if (inviter == null && !users.isEmpty()) throw bad("邀请码无效");
        User u = new User();
        u.id = nextUser++;
        u.userName = userName;
        u.password = password;
        u.nickName = nickName;
        u.invitationCode = newInvitationCode();
        u.inviterId = inviter == null ? null : inviter.id;
        u.created = OffsetDateTime.now();
        users.put(u.id, u);
        publishSystemMessage("欢迎你，" + nickName,
                "你的账号 " + userName + " 已开通，你的邀请码是 " + u.invitationCode + "。",
                "<p>欢迎你，" + nickName + "。</p><p>分享你的邀请码 " + u.invitationCode + "，邀请好友加入。</p>",
                null, List.of(u.id));
        return o("deviceUuid", UUID.randomUUID().toString());
    }

    private User findByUserName(String userName) {
        return users.values().stream().filter(u -> u.userName.equals(userName)).findFirst().orElse(null);
    }

    JsonObject login(JsonObject b) {
        User u = findByUserName(str(b, "userName").trim());
        if (u == null) throw bad("该账号未注册");
        if (!u.password.equals(str(b, "password"))) throw bad("密码错误");
        Long terminal = optLong(b, "terminal");
        return issue(u.id, terminal == null ? 1 : terminal.intValue());
    }

    JsonObject refresh(String refreshToken) {
        Token t = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (t == null || !users.containsKey(t.userId)) throw new ApiError(401, "登录信息无效，请重新登录");
        if (System.currentTimeMillis() >= t.refreshExp) throw new ApiError(401, "登录已过期，请重新登录");
        return issue(t.userId, t.terminal);
    }

    /** A new token pair. Older tokens stay valid until they expire (the app keeps using its old refresh token). */
    private JsonObject issue(long userId, int terminal) {
        long now = System.currentTimeMillis();
        byAccess.values().removeIf(x -> x.accessExp <= now && x.refreshExp <= now);
        byRefresh.values().removeIf(x -> x.refreshExp <= now);
        int accessSeconds = ChatServer.accessTokenSeconds(), refreshSeconds = ChatServer.refreshTokenSeconds();
        Token t = new Token();
        t.access = randomToken();
        t.refresh = randomToken();
        t.userId = userId;
        t.terminal = terminal;
        t.accessExp = now + accessSeconds * 1000L;
        t.refreshExp = now + refreshSeconds * 1000L;
        byAccess.put(t.access, t);
        byRefresh.put(t.refresh, t);
        return o("accessToken", t.access, "accessTokenExpiresIn", accessSeconds,
                "refreshToken", t.refresh, "refreshTokenExpiresIn", refreshSeconds);
    }

    Object modifyPwd(long uid, JsonObject b) {
        User u = user(uid);
        String oldPassword = str(b, "oldPassword"), newPassword = str(b, "newPassword");
        if (!u.password.equals(oldPassword)) throw bad("原密码错误");
        if (newPassword.length() < 6) throw bad("新密码至少需要 6 位");
        u.password = newPassword;
        return UNIT;
    }

    Object unregister(long uid) {
        users.remove(uid);
        byAccess.values().removeIf(t -> t.userId == uid);
        byRefresh.values().removeIf(t -> t.userId == uid);
        for (User other : users.values()) {
            other.friends.remove(uid);
            other.blacklist.remove(uid);
        }
        for (Group g : groups.values()) {
            Member m = g.members.get(uid);
            if (m == null || m.quit) continue;
            if (g.ownerId == uid && !g.dissolved) {
                tip(g, uid, "群主已注销账号，该群聊已解散");
                g.dissolved = true;
            }
            m.quit = true;
        }
        if (im != null) im.kick(uid);
        return UNIT;
    }

    // ---------------------------------------------------------------- users

    JsonObject userJson(User u, long viewer) {
        User v = users.get(viewer);
        Friend f = v == null ? null : v.friends.get(u.id);
        int direct = invitees(u.id).size(), total = descendants(u.id);
        return o("id", u.id, "userName", u.userName, "nickName", u.nickName, "sex", u.sex, "type", 1,
                "signature", u.signature, "headImage", u.headImage, "headImageThumb", u.headImage, "isBanned", false,
                "isInBlacklist", v != null && v.blacklist.contains(u.id), "status", 0, "online", online(u.id),
                "label", f == null ? null : f.label, "invitationCode", u.invitationCode,
                "directInviteeCount", direct, "indirectInviteeCount", total - direct, "totalInviteeCount", total);
    }

    private List<User> invitees(long userId) {
        return users.values().stream().filter(u -> u.inviterId != null && u.inviterId == userId).toList();
    }

    private int descendants(long userId) {
        int n = 0;
        for (User c : invitees(userId)) n += 1 + descendants(c.id);
        return n;
    }

    JsonArray findByName(long uid, String name) {
        JsonArray a = new JsonArray();
        String q = nz(name).trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return a;
        for (User u : users.values()) {
            if (u.nickName.toLowerCase(Locale.ROOT).contains(q) || u.userName.contains(q)) a.add(userJson(u, uid));
        }
        return a;
    }

    JsonArray invitationList(long userId) {
        user(userId);
        JsonArray a = new JsonArray();
        for (User c : invitees(userId)) {
            JsonObject j = o("inviteeId", c.id, "inviteeNickName", c.nickName, "inviteeHeadImage", nz(c.headImage),
                    "invitationCode", c.invitationCode, "createdTime", iso(c.created), "subInviteeCount", invitees(c.id).size());
            j.add("subInvitees", JsonNull.INSTANCE); // a required key in UserInvitationRes
            a.add(j);
        }
        return a;
    }

    JsonArray onlineTerminals(String userIds) {
        JsonArray a = new JsonArray();
        for (String s : nz(userIds).split(",")) {
            long id;
            try {
                id = Long.parseLong(s.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (users.containsKey(id)) a.add(o("userId", id, "terminals", im == null ? List.of() : im.terminals(id)));
        }
        return a;
    }

    JsonObject rtcToken(long uid, JsonObject b) {
        if (blankToNull(optStr(b, "channelId")) == null) throw bad("缺少 channelId");
        return o("token", randomToken() + randomToken());
    }

    Object reportCid(long uid, String cid) {
        if (blankToNull(cid) == null) throw bad("缺少 cid");
        user(uid).cid = cid;
        return UNIT;
    }

    Object removeCid(long uid) {
        user(uid).cid = null;
        return UNIT;
    }

    // ---------------------------------------------------------------- friends and blacklist

    private JsonObject friendJson(User owner, long friendId) {
        User fu = user(friendId);
        Friend f = owner.friends.get(friendId);
        return o("id", fu.id, "nickName", fu.nickName, "showNickName", f.remark.isEmpty() ? fu.nickName : f.remark,
                "remarkNickName", f.remark, "headImage", fu.headImage, "label", f.label);
    }

    private void makeFriends(User a, User b) {
        a.friends.putIfAbsent(b.id, new Friend());
        b.friends.putIfAbsent(a.id, new Friend());
    }

    /** Adds at once (the app's consent flow is relationApply/*, which ends here on agree). */
    Object friendAdd(long uid, JsonObject b) {
        User me = user(uid), other = user(lng(b, "friendId"));
        if (me == other) throw bad("不能添加自己为好友");
        if (other.blacklist.contains(uid)) throw forbidden("对方拒绝接收你的请求");
        makeFriends(me, other);
        return UNIT;
    }

    JsonArray friendList(long uid) {
        User me = user(uid);
        JsonArray a = new JsonArray();
        for (Long id : me.friends.keySet()) a.add(friendJson(me, id));
        return a;
    }

    JsonArray friendFind(long uid, long friendId) {
        User me = user(uid);
        JsonArray a = new JsonArray();
        if (me.friends.containsKey(friendId)) a.add(friendJson(me, friendId));
        return a;
    }

    Object friendDelete(long uid, long friendId) {
        User me = user(uid);
        if (me.friends.remove(friendId) == null) throw bad("该用户不是你的好友");
        User other = users.get(friendId);
        if (other != null) other.friends.remove(uid);
        return UNIT;
    }

    JsonObject friendRemark(long uid, JsonObject b) {
        User me = user(uid);
        long friendId = lng(b, "friendId");
        Friend f = me.friends.get(friendId);
        if (f == null) throw bad("该用户不是你的好友");
        f.remark = nz(optStr(b, "remarkNickName")).trim();
        f.label = blankToNull(optStr(b, "label"));
        return friendJson(me, friendId);
    }

    Object blacklist(long uid, String userId, boolean add) {
        long other;
        try {
            other = Long.parseLong(nz(userId).trim());
        } catch (NumberFormatException e) {
            throw bad("缺少 userId");
        }
        User me = user(uid);
        if (add) {
            if (other == uid) throw bad("不能将自己加入黑名单");
            user(other);
            me.blacklist.add(other);
        } else {
            me.blacklist.remove(other);
        }
        return UNIT;
    }

    // ---------------------------------------------------------------- groups

    Group group(long id) {
        Group g = groups.get(id);
        if (g == null) throw bad("群聊 " + id + " 不存在");
        return g;
    }

    private Member member(Group g, long uid) {
        Member m = g.members.get(uid);
        if (m == null || m.quit) throw forbidden("你不是该群成员");
        return m;
    }

    private Member manager(Group g, long uid) {
        Member m = member(g, uid);
        if (!m.admin) throw forbidden("只有群主或管理员可以执行此操作");
        if (g.dissolved) throw bad("该群聊已解散");
        return m;
    }

    private String showNick(Member m) {
        User u = users.get(m.userId);
        return !m.remarkNickName.isEmpty() ? m.remarkNickName : u == null ? "" : u.nickName;
    }

    private List<Member> active(Group g) {
        return g.members.values().stream().filter(m -> !m.quit && users.containsKey(m.userId)).toList();
    }

    JsonObject groupJson(Group g, long viewer) {
        Member m = g.members.get(viewer);
        String remarkGroupName = m == null ? null : m.remarkGroupName;
        return o("id", g.id, "name", g.name, "ownerId", g.ownerId, "headImage", g.headImage, "headImageThumb", g.headImageThumb,
                "notice", g.notice, "remarkNickName", m == null ? null : m.remarkNickName, "showNickName", m == null ? null : showNick(m),
                "showGroupName", remarkGroupName == null || remarkGroupName.isEmpty() ? g.name : remarkGroupName,
                "remarkGroupName", remarkGroupName, "isMuted", g.mutedAll, "autoCheck", g.autoCheck, "dissolve", g.dissolved,
                "quit", m == null ? null : m.quit, "isAdmin", m != null && m.admin, "isBanned", false);
    }

    private JsonObject memberJson(Group g, Member m) {
        User u = users.get(m.userId);
        return o("id", m.id, "userId", m.userId, "showNickName", showNick(m), "remarkNickName", m.remarkNickName,
                "headImage", u.headImage, "isAdmin", m.admin, "isMuted", m.muted, "quit", m.quit, "online", online(m.userId),
                "showGroupName", m.remarkGroupName.isEmpty() ? g.name : m.remarkGroupName, "remarkGroupName", m.remarkGroupName);
    }

    private Member addMember(Group g, long uid) {
        Member m = g.members.get(uid);
        if (m == null) {
            m = new Member();
            m.id = nextMember++;
            m.userId = uid;
            g.members.put(uid, m);
        }
        m.quit = false;
        m.muted = false;
        m.joinedAfter = nextGroupMsg - 1; // history starts at the join
        return m;
    }

    JsonObject groupCreate(long uid, JsonObject b) {
        User me = user(uid);
        String name = blankToNull(optStr(b, "name"));
        if (name == null) name = blankToNull(optStr(b, "showGroupName"));
        if (name == null) throw bad("群名称不能为空");
        Group g = new Group();
        g.id = nextGroup++;
        g.ownerId = uid;
        g.name = name.trim();
        g.headImage = blankToNull(optStr(b, "headImage"));
        g.headImageThumb = blankToNull(optStr(b, "headImageThumb"));
        if (g.headImageThumb == null) g.headImageThumb = g.headImage;
        g.notice = blankToNull(optStr(b, "notice"));
        g.autoCheck = Boolean.TRUE.equals(optBool(b, "autoCheck"));
        g.mutedAll = Boolean.TRUE.equals(optBool(b, "isMuted"));
        groups.put(g.id, g);
        Member m = addMember(g, uid);
        m.admin = true;
        String nick = blankToNull(optStr(b, "remarkNickName"));
        m.remarkNickName = nz(nick != null ? nick : blankToNull(optStr(b, "showNickName"))).trim();
        m.remarkGroupName = nz(blankToNull(optStr(b, "remarkGroupName"))).trim();
        tip(g, uid, me.nickName + " 创建了群聊");
        return groupJson(g, uid);
    }

    JsonArray groupList(long uid) {
        JsonArray a = new JsonArray();
        for (Group g : groups.values()) {
            Member m = g.members.get(uid);
            if (m != null && !m.quit) a.add(groupJson(g, uid));
        }
        return a;
    }

    JsonObject groupFind(long uid, long groupId) {
        return groupJson(group(groupId), uid);
    }

    JsonArray groupMembers(long uid, long groupId) {
        Group g = group(groupId);
        member(g, uid);
        JsonArray a = new JsonArray();
        for (Member m : active(g)) a.add(memberJson(g, m));
        return a;
    }

    Object groupInvite(long uid, JsonObject b) {
        Group g = group(lng(b, "groupId"));
        member(g, uid);
        if (g.dissolved) throw bad("该群聊已解散");
        User me = user(uid);
        List<User> added = new ArrayList<>();
        for (long id : longs(b, "friendIds")) {
            User f = user(id);
            if (!me.friends.containsKey(id)) throw forbidden(f.nickName + " 不是你的好友");
            Member m = g.members.get(id);
            if (m == null || m.quit) added.add(f);
        }
        if (added.isEmpty()) return UNIT;
        for (User f : added) addMember(g, f.id);
        tip(g, uid, me.nickName + " 邀请 " + String.join("、", added.stream().map(f -> f.nickName).toList()) + " 加入了群聊");
        return UNIT;
    }

    Object groupMuted(long uid, JsonObject b) {
        Group g = group(lng(b, "id"));
        manager(g, uid);
        g.mutedAll = Boolean.TRUE.equals(optBool(b, "isMuted"));
        return UNIT;
    }

    Object groupMembersMuted(long uid, JsonObject b) {
        Group g = group(lng(b, "groupId"));
        manager(g, uid);
        boolean muted = Boolean.TRUE.equals(optBool(b, "isMuted"));
        List<Member> targets = new ArrayList<>();
        for (long id : longs(b, "userIds")) {
            Member m = g.members.get(id);
            if (m == null || m.quit) throw bad("用户 " + id + " 不在该群中");
            if (id == g.ownerId) throw forbidden("不能禁言群主");
            targets.add(m);
        }
        for (Member m : targets) m.muted = muted;
        return UNIT;
    }

    Object groupAutoCheck(long uid, JsonObject b) {
        Group g = group(lng(b, "id"));
        manager(g, uid);
        g.autoCheck = Boolean.TRUE.equals(optBool(b, "autoCheck"));
        return UNIT;
    }

    Object groupDelete(long uid, long groupId) {
        Group g = group(groupId);
        member(g, uid);
        if (g.ownerId != uid) throw forbidden("只有群主可以解散群聊");
        if (g.dissolved) throw bad("该群聊已解散");
        tip(g, uid, "该群聊已解散");
        g.dissolved = true;
        return UNIT;
    }

    // ---------------------------------------------------------------- group messages

    private GMsg groupMessage(long id) {
        return groupMessages.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> bad("消息 " + id + " 不存在"));
    }

    /** A tip line (type 21) in the group, stored and pushed to every member. */
    private void tip(Group g, long actor, String text) {
        GMsg x = new GMsg();
        x.id = nextGroupMsg++;
        x.groupId = g.id;
        x.sendId = actor;
        Member m = g.members.get(actor);
        x.sendNickName = m != null ? showNick(m) : users.containsKey(actor) ? users.get(actor).nickName : "";
        x.content = text;
        x.type = T_TIP;
        x.status = ST_SENT;
        x.sendTime = System.currentTimeMillis();
        groupMessages.add(x);
        for (Member to : active(g)) push(to.userId, CMD_GROUP, groupFrame(x));
    }

    /** GroupMessage (service/websocket/action/receive): exactly its keys. */
    private JsonObject groupFrame(GMsg x) {
        return o("atUserIds", x.atUserIds, "content", x.content, "groupId", x.groupId, "id", x.id, "readedCount", x.readers.size(),
                "receipt", x.receipt, "sendId", x.sendId, "sendNickName", x.sendNickName, "sendTime", x.sendTime, "type", x.type);
    }

    private JsonObject groupMessageJson(GMsg x) {
        Group g = groups.get(x.groupId);
        JsonObject quote = null;
        if (x.quoteId != null) {
            GMsg q = groupMessage(x.quoteId);
            quote = o("id", q.id, "sendId", q.sendId, "content", q.content, "type", q.type, "status", q.status);
        }
        boolean receiptOk = x.receipt && g != null && x.readers.size() >= active(g).size() - 1;
        return o("id", x.id, "groupId", x.groupId, "sendId", x.sendId, "sendNickName", x.sendNickName, "content", x.content,
                "type", x.type, "receipt", x.receipt, "receiptOk", receiptOk, "readedCount", x.readers.size(),
                "atUserIds", x.atUserIds, "quoteMessage", quote, "status", x.status, "sendTime", x.sendTime);
    }

    JsonObject groupSend(long uid, JsonObject b) {
        Group g = group(lng(b, "groupId"));
        Member m = member(g, uid);
        if (g.dissolved) throw bad("该群聊已解散");
        if (g.mutedAll && !m.admin) throw forbidden("该群已开启全员禁言");
        if (m.muted) throw forbidden("你已被禁言");
        Long quote = optLong(b, "quoteMessageId");
        if (quote != null && groupMessage(quote).groupId != g.id) throw bad("引用的消息不在该群中");
        GMsg x = new GMsg();
        x.id = nextGroupMsg++;
        x.groupId = g.id;
        x.sendId = uid;
        x.sendNickName = showNick(m);
        x.content = str(b, "content");
        Long type = optLong(b, "type");
        x.type = type == null ? T_TEXT : type.intValue();
        x.receipt = Boolean.TRUE.equals(optBool(b, "receipt"));
        List<Long> at = longs(b, "atUserIds");
        x.atUserIds = at.isEmpty() ? null : at;
        x.quoteId = quote;
        x.status = ST_SENT;
        x.sendTime = System.currentTimeMillis();
        groupMessages.add(x);
        for (Member to : active(g)) push(to.userId, CMD_GROUP, groupFrame(x));
        return groupMessageJson(x);
    }

    JsonArray groupHistory(long uid, long groupId, long page, long size) {
        Group g = group(groupId);
        Member m = member(g, uid);
        return page(groupMessages, x -> x.groupId == groupId && x.id > m.joinedAfter, page, size, this::groupMessageJson);
    }

    Object groupRecall(long uid, long messageId) {
        GMsg x = groupMessage(messageId);
        if (x.sendId != uid) throw forbidden("只有发送者可以撤回消息");
        if (x.status == ST_RECALLED) throw bad("该消息已被撤回");
        x.status = ST_RECALLED;
        Group g = group(x.groupId);
        GMsg note = new GMsg();
        note.id = x.id;
        note.groupId = x.groupId;
        note.sendId = uid;
        note.sendNickName = x.sendNickName;
        note.content = x.sendNickName + " 撤回了一条消息";
        note.type = T_RECALL;
        note.sendTime = System.currentTimeMillis();
        for (Member to : active(g)) push(to.userId, CMD_GROUP, groupFrame(note));
        return UNIT;
    }

    Object groupReaded(long uid, long groupId) {
        Group g = group(groupId);
        Member m = member(g, uid);
        for (GMsg x : groupMessages) {
            if (x.groupId == groupId && x.id > m.joinedAfter && x.sendId != uid) x.readers.add(uid);
        }
        return UNIT;
    }

    Object groupPullOffline(long uid, long minId) {
        for (GMsg x : groupMessages) {
            Group g = groups.get(x.groupId);
            Member m = g.members.get(uid);
            if (m != null && !m.quit && x.id > Math.max(minId, m.joinedAfter) && x.status != ST_RECALLED) {
                pushPulled(uid, CMD_GROUP, groupFrame(x));
            }
        }
        return UNIT;
    }

    // ---------------------------------------------------------------- private messages

    /** Newest first: page 1 holds the latest `size` messages, returned oldest first. */
    private static <T> JsonArray page(List<T> all, Predicate<T> keep, long page, long size,
                                      java.util.function.Function<T, JsonObject> json) {
        List<T> hits = new ArrayList<>(all.stream().filter(keep).toList());
        java.util.Collections.reverse(hits);
        long p = Math.max(1, page), s = size <= 0 ? 20 : Math.min(size, 500);
        int from = (int) Math.min(hits.size(), (p - 1) * s), to = (int) Math.min(hits.size(), from + s);
        List<T> slice = new ArrayList<>(hits.subList(from, to));
        java.util.Collections.reverse(slice);
        JsonArray a = new JsonArray();
        for (T x : slice) a.add(json.apply(x));
        return a;
    }

    private PMsg privateMessage(long id) {
        return privateMessages.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> bad("消息 " + id + " 不存在"));
    }

    /** UserMessage (service/websocket/action/receive): exactly its keys. */
    private static JsonObject userFrame(PMsg x) {
        return o("content", x.content, "id", x.id, "recvId", x.recvId, "sendId", x.sendId, "sendTime", x.sendTime,
                "status", x.status, "type", x.type);
    }

    private JsonObject privateMessageJson(PMsg x) {
        JsonObject quote = null;
        if (x.quoteId != null) {
            PMsg q = privateMessage(x.quoteId);
            quote = o("id", q.id, "sendId", q.sendId, "content", q.content, "type", q.type, "status", q.status);
        }
        return o("id", x.id, "sendId", x.sendId, "recvId", x.recvId, "content", x.content, "type", x.type,
                "quoteMessage", quote, "status", x.status, "sendTime", x.sendTime);
    }

    JsonObject privateSend(long uid, JsonObject b) {
        User me = user(uid);
        long recvId = lng(b, "recvId");
        if (recvId == uid) throw bad("不能给自己发送消息");
        User other = user(recvId);
        if (!me.friends.containsKey(recvId)) throw forbidden("你与 " + other.nickName + " 还不是好友");
        if (other.blacklist.contains(uid)) throw forbidden(other.nickName + " 拒绝接收你的消息");
        Long quote = optLong(b, "quoteMessageId");
        if (quote != null) {
            PMsg q = privateMessage(quote);
            if (!Set.of(q.sendId, q.recvId).equals(Set.of(uid, recvId))) throw bad("引用的消息不在此会话中");
        }
        PMsg x = new PMsg();
        x.id = nextPrivate++;
        x.sendId = uid;
        x.recvId = recvId;
        x.content = str(b, "content");
        Long type = optLong(b, "type");
        x.type = type == null ? T_TEXT : type.intValue();
        x.quoteId = quote;
        x.sendTime = System.currentTimeMillis();
        x.status = online(recvId) ? ST_SENT : ST_UNSENT;
        privateMessages.add(x);
        push(recvId, CMD_PRIVATE, userFrame(x));
        return privateMessageJson(x);
    }

    JsonArray privateHistory(long uid, long friendId, long page, long size) {
        return page(privateMessages, x -> (x.sendId == uid && x.recvId == friendId) || (x.sendId == friendId && x.recvId == uid),
                page, size, this::privateMessageJson);
    }

    Object privateRecall(long uid, long messageId) {
        PMsg x = privateMessage(messageId);
        if (x.sendId != uid) throw forbidden("只有发送者可以撤回消息");
        if (x.status == ST_RECALLED) throw bad("该消息已被撤回");
        x.status = ST_RECALLED;
        PMsg note = new PMsg();
        note.id = x.id;
        note.sendId = uid;
        note.recvId = x.recvId;
        note.content = user(uid).nickName + " 撤回了一条消息";
        note.type = T_RECALL;
        note.status = ST_RECALLED;
        note.sendTime = System.currentTimeMillis();
        push(x.recvId, CMD_PRIVATE, userFrame(note));
        return UNIT;
    }

    /** Marks the friend's messages to the caller read; answers the highest message id read (0 when none). */
    long privateReaded(long uid, JsonObject b) {
        long friendId = lng(b, "friendId");
        user(friendId);
        long max = 0;
        boolean changed = false;
        for (PMsg x : privateMessages) {
            if (x.sendId != friendId || x.recvId != uid) continue;
            max = Math.max(max, x.id);
            if (x.status == ST_UNSENT || x.status == ST_SENT) {
                x.status = ST_READ;
                changed = true;
            }
        }
        if (changed) {
            PMsg note = new PMsg();
            note.id = max;
            note.sendId = uid;
            note.recvId = friendId;
            note.content = "";
            note.type = T_READED;
            note.status = ST_READ;
            note.sendTime = System.currentTimeMillis();
            push(friendId, CMD_PRIVATE, userFrame(note));
        }
        return max;
    }

    Object privatePullOffline(long uid, long minId) {
        pushPulled(uid, CMD_PRIVATE, o("type", T_LOADING, "content", "true"));
        boolean online = online(uid);
        for (PMsg x : privateMessages) {
            if (x.recvId != uid || x.id <= minId || x.status == ST_RECALLED) continue;
            if (online && x.status == ST_UNSENT) x.status = ST_SENT;
            pushPulled(uid, CMD_PRIVATE, userFrame(x));
        }
        pushPulled(uid, CMD_PRIVATE, o("type", T_LOADING, "content", "false"));
        return UNIT;
    }

    // ---------------------------------------------------------------- system messages

    /** Stores a system message for the given users (null or empty: everyone) and pushes it to those online. */
    long publishSystemMessage(String title, String intro, String richText, String externLink, Collection<Long> userIds) {
        SysMsg s = new SysMsg();
        s.id = nextSystem++;
        s.title = nz(title);
        s.intro = nz(intro);
        s.coverUrl = "";
        s.richText = richText == null ? s.intro : richText;
        s.externLink = blankToNull(externLink);
        s.type = T_SYSTEM;
        s.sendTime = System.currentTimeMillis();
        s.recipients = userIds == null || userIds.isEmpty() ? null : new HashSet<>(userIds);
        systemMessages.add(s);
        for (User u : users.values()) {
            if (s.recipients == null || s.recipients.contains(u.id)) push(u.id, CMD_SYSTEM, systemFrame(s, u));
        }
        return s.id;
    }

    /** SystemMessage (service/websocket/action/receive): exactly its keys, none null. */
    private static JsonObject systemFrame(SysMsg s, User u) {
        return o("coverUrl", s.coverUrl, "id", s.id, "intro", s.intro, "sendTime", s.sendTime, "seqNo", s.id,
                "status", s.id <= u.systemReadSeq ? ST_READ : ST_SENT, "title", s.title, "type", s.type);
    }

    private boolean isFor(SysMsg s, long uid) {
        return s.recipients == null || s.recipients.contains(uid);
    }

    JsonArray systemContent(long uid, long id) {
        SysMsg s = systemMessages.stream().filter(x -> x.id == id && isFor(x, uid)).findFirst()
                .orElseThrow(() -> bad("系统消息 " + id + " 不存在"));
        JsonArray a = new JsonArray();
        a.add(o("id", 1, "contentType", 0, "richText", s.richText));
        if (s.externLink != null) a.add(o("id", 2, "contentType", 1, "externLink", s.externLink));
        return a;
    }

    Object systemPullOffline(long uid, long minSeqNo) {
        User u = user(uid);
        for (SysMsg s : systemMessages) if (s.id > minSeqNo && isFor(s, uid)) pushPulled(uid, CMD_SYSTEM, systemFrame(s, u));
        return UNIT;
    }

    Object systemReaded(long uid, long maxSeqNo) {
        User u = user(uid);
        u.systemReadSeq = Math.max(u.systemReadSeq, Math.min(maxSeqNo, nextSystem - 1));
        return UNIT;
    }

    // ---------------------------------------------------------------- friend and group applications

    private JsonObject applyJson(Apply a, long viewer) {
        String name, url;
        Group g = a.groupId == null ? null : groups.get(a.groupId);
        User applicant = users.get(a.applyId), target = a.recId == null ? null : users.get(a.recId);
        if (viewer == a.applyId) {
            name = g != null ? g.name : target != null ? target.nickName : "";
            url = g != null ? g.headImage : target != null ? target.headImage : null;
        } else {
            name = applicant != null ? applicant.nickName : "";
            url = applicant != null ? applicant.headImage : null;
        }
        return o("id", a.id, "applyId", a.applyId, "recId", a.recId == null ? null : String.valueOf(a.recId), "groupId", a.groupId,
                "url", url, "name", name, "remark", a.remark, "reason", a.reason, "state", a.state, "createdTime", iso(a.created));
    }

    /** Who may answer: the target user, or the group's owner and administrators. */
    private boolean canAnswer(Apply a, long uid) {
        if (a.groupId == null) return a.recId != null && a.recId == uid;
        Group g = groups.get(a.groupId);
        Member m = g == null ? null : g.members.get(uid);
        return m != null && !m.quit && m.admin;
    }

    private List<Long> answerers(Apply a) {
        if (a.groupId == null) return List.of(a.recId);
        return active(group(a.groupId)).stream().filter(m -> m.admin).map(m -> m.userId).toList();
    }

    JsonObject applyAdd(long uid, JsonObject b) {
        User me = user(uid);
        String remark = blankToNull(optStr(b, "remark"));
        Long groupId = optLong(b, "groupId");
        Apply a;
        if (groupId != null) {
            Group g = group(groupId);
            if (g.dissolved) throw bad("该群聊已解散");
            Member m = g.members.get(uid);
            if (m != null && !m.quit) throw bad("你已经是该群成员");
            a = pending(x -> x.applyId == uid && groupId.equals(x.groupId));
            a.groupId = groupId;
        } else {
            long recId;
            try {
                recId = Long.parseLong(str(b, "recId").trim());
            } catch (NumberFormatException e) {
                throw bad("recId 必须是用户 ID");
            }
            if (recId == uid) throw bad("不能添加自己为好友");
            User other = user(recId);
            if (me.friends.containsKey(recId)) throw bad(other.nickName + " 已经是你的好友");
            if (other.blacklist.contains(uid)) throw forbidden(other.nickName + " 拒绝接收你的请求");
            a = pending(x -> x.applyId == uid && x.groupId == null && Long.valueOf(recId).equals(x.recId));
            a.recId = recId;
        }
        a.applyId = uid;
        a.remark = remark;
        a.created = OffsetDateTime.now();
        applies.put(a.id, a);
        if (a.groupId != null && group(a.groupId).autoCheck) {
            agree(a, uid);
        } else {
            String text = a.groupId == null ? me.nickName + " 请求添加你为好友"
                    : me.nickName + " 申请加入 " + group(a.groupId).name;
            if (remark != null) text += "：" + remark;
            for (long to : answerers(a)) push(to, CMD_FRIEND_REQUEST, o("content", text, "type", NOTE_NEW_APPLY));
        }
        return applyJson(a, uid);
    }

    /** The caller's waiting application of this kind (asking again refreshes it), or a new one. */
    private Apply pending(Predicate<Apply> same) {
        Apply a = applies.values().stream().filter(x -> x.state == APPLY_WAIT && same.test(x)).findFirst().orElse(null);
        if (a != null) return a;
        a = new Apply();
        a.id = nextApply++;
        a.state = APPLY_WAIT;
        return a;
    }

    JsonArray applyList(long uid, int type, String name) {
        String q = nz(name).trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        applies.values().stream()
                .filter(a -> (type == 1) == (a.groupId != null) && !a.hiddenFor.contains(uid) && users.containsKey(a.applyId))
                .filter(a -> a.applyId == uid || canAnswer(a, uid))
                .sorted(Comparator.comparing((Apply a) -> a.created).reversed())
                .map(a -> applyJson(a, uid))
                .filter(j -> q.isEmpty() || j.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q))
                .forEach(out::add);
        return out;
    }

    private Apply answerable(long uid, long id) {
        Apply a = applies.get(id);
        if (a == null) throw bad("申请 " + id + " 不存在");
        if (!canAnswer(a, uid)) throw forbidden("你无权处理该申请");
        if (a.state != APPLY_WAIT) throw bad("该申请已处理");
        if (!users.containsKey(a.applyId)) throw bad("申请人已不存在");
        return a;
    }

    Object applyAgree(long uid, long id) {
        agree(answerable(uid, id), uid);
        return UNIT;
    }

    private void agree(Apply a, long by) {
        User applicant = user(a.applyId);
        a.state = APPLY_AGREED;
        String text;
        if (a.groupId == null) {
            User target = user(a.recId);
            makeFriends(applicant, target);
            text = target.nickName + " 同意了你的好友申请";
        } else {
            Group g = group(a.groupId);
            if (g.dissolved) throw bad("该群聊已解散");
            addMember(g, applicant.id);
            tip(g, applicant.id, applicant.nickName + " 加入了群聊");
            text = "你已加入 " + g.name;
        }
        push(applicant.id, CMD_FRIEND_REQUEST, o("content", text, "type", NOTE_APPLY_ANSWER));
    }

    Object applyRefuse(long uid, long id, String reason) {
        Apply a = answerable(uid, id);
        a.state = APPLY_REFUSED;
        a.reason = blankToNull(reason);
        String text = a.groupId == null ? user(uid).nickName + " 拒绝了你的好友申请"
                : "你加入 " + group(a.groupId).name + " 的申请已被拒绝";
        if (a.reason != null) text += "：" + a.reason;
        push(a.applyId, CMD_FRIEND_REQUEST, o("content", text, "type", NOTE_APPLY_ANSWER));
        return UNIT;
    }

    /** Removes the application from the caller's own list. */
    Object applyDelete(long uid, long id) {
        Apply a = applies.get(id);
        if (a == null || a.hiddenFor.contains(uid)) throw bad("申请 " + id + " 不存在");
        if (a.applyId != uid && !canAnswer(a, uid)) throw forbidden("这不是你的申请");
        a.hiddenFor.add(uid);
        return UNIT;
    }

    // ---------------------------------------------------------------- WebSocket relay

    /** Client call-signal frames (cmd 10..14, ChatMessageRes) go on unchanged to data.toId, if a friend. */
    void relaySignal(long from, JsonObject frame) {
        JsonElement data = frame.get("data");
        if (data == null || !data.isJsonObject()) return;
        Long to;
        try {
            to = optLong(data.getAsJsonObject(), "toId");
        } catch (ApiError e) {
            return;
        }
        User me = users.get(from);
        if (to != null && me != null && me.friends.containsKey(to) && im != null) im.send(to, frame.toString());
    }
}
