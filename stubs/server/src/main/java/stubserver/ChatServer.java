// Local stand-in of the chat backend for runs and tests: HTTP API on 127.0.0.1 plus the IM WebSocket (ImSocket).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The chat backend stand-in. {@code new ChatServer(0).start()} for tests; {@code main} for runs.
 * Endpoints read through the app's ResponseParser get the envelope {"code","message","data"} (errors: HTTP 200, code != 200);
 * the others get the bare value (errors: HTTP 4xx with {"code","message"}). 401 always means a missing, unknown or
 * expired token.
 */
public final class ChatServer {
    private static volatile int accessTokenSeconds = 1800, refreshTokenSeconds = 7 * 24 * 3600, appVersion = 106;

    /** Lifetime of access tokens issued from now on (0: they expire at once). */
    public static void setAccessTokenSeconds(int seconds) {
        accessTokenSeconds = seconds;
    }

    /** Lifetime of refresh tokens issued from now on (0: they expire at once). */
    public static void setRefreshTokenSeconds(int seconds) {
        refreshTokenSeconds = seconds;
    }

    /** The version /app/version/info announces (the app offers an update above 106). */
    public static void setAppVersion(int version) {
        appVersion = version;
    }

    private static volatile boolean androidDownload = true;

    /** Whether /app/version/info names an Android download link. */
    public static void setAndroidDownload(boolean offered) {
        androidDownload = offered;
    }

    /** Seconds an IM connection may stay silent before the server closes it (0: never). */
    public static void setHeartbeatTimeoutSeconds(int seconds) {
        ImSocket.heartbeatTimeoutSeconds = seconds;
    }

    public static int accessTokenSeconds() {
        return accessTokenSeconds;
    }

    public static int refreshTokenSeconds() {
        return refreshTokenSeconds;
    }

    public static int appVersion() {
        return appVersion;
    }

    private interface Handler {
        Object handle(Req r);
    }

    private record Route(String method, String[] parts, boolean envelope, boolean auth, Handler handler) {}

    /** One request: path variables, query, headers, JSON body and, on authenticated routes, the caller's id. */
    private static final class Req {
        final Map<String, String> vars = new HashMap<>(), query = new HashMap<>();
        HttpExchange ex;
        JsonObject body;
        long uid;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        long var(String name) {
            return number(vars.get(name), name);
        }

        long q(String name) {
            return number(query.get(name), name);
        }

        long q(String name, long fallback) {
            String v = query.get(name);
            return v == null || v.isBlank() ? fallback : number(v, name);
        }

        private static long number(String v, String name) {
            try {
                return Long.parseLong(v == null ? "" : v.trim());
            } catch (NumberFormatException e) {
                throw Backend.bad("参数 " + name + " 必须是数字");
            }
        }
    }

    private static final boolean BARE = false, ENVELOPE = true;
    private final List<Route> routes = new ArrayList<>();
    private final Backend backend = new Backend();
    private final int httpPort, wsPort;
    private HttpServer http;
    private ExecutorService pool;
    private ImSocket ws;
    private byte[] apk;
    private int apkVersion = -1;

    /** HTTP on {@code port} (0: any free port); the WebSocket on port + 1 (or any free port when port is 0). */
    public ChatServer(int port) {
        this(port, port == 0 ? 0 : port + 1);
    }

    public ChatServer(int httpPort, int wsPort) {
        this.httpPort = httpPort;
        this.wsPort = wsPort;
        Backend b = backend;
        // Accounts (LoginNetworkDataSource, BaseDataSource)
        route("POST", "login", BARE, false, r -> b.login(r.body));
        route("PUT", "refreshToken", BARE, false, r -> b.refresh(r.header("refreshToken")));
        route("POST", "register", BARE, false, r -> b.register(r.body));
        route("PUT", "modifyPwd", BARE, true, r -> b.modifyPwd(r.uid, r.body));
        route("DELETE", "unregister", BARE, true, r -> b.unregister(r.uid));
        route("GET", "user/self", BARE, true, r -> b.userJson(b.user(r.uid), r.uid));
        // Users (UserNetworkDataSource)
        route("GET", "user/find/{id}", BARE, true, r -> b.userJson(b.user(r.var("id")), r.uid));
        route("GET", "user/findByName", BARE, true, r -> b.findByName(r.uid, r.query.get("name")));
        route("GET", "user/invitation/list/{id}", BARE, true, r -> b.invitationList(r.var("id")));
        route("GET", "user/terminal/online", BARE, true, r -> b.onlineTerminals(r.query.get("userIds")));
        route("POST", "aliyun/rtc/token", BARE, true, r -> b.rtcToken(r.uid, r.body));
        route("POST", "user/reportCid", BARE, true, r -> b.reportCid(r.uid, r.query.get("cid")));
        route("DELETE", "user/removeCid", BARE, true, r -> b.removeCid(r.uid));
        // App version (AppVersionNetworkDataSource)
        route("GET", "app/version/info", BARE, false, r -> Backend.o("androidAppDownloadUrl",
                androidDownload ? "http://" + host(r.ex) + "/download/app.apk" : null, "version", appVersion));
        // Friends and blacklist (ContactsNetworkDataSource)
        route("POST", "friend/add", BARE, true, r -> b.friendAdd(r.uid, r.body));
        route("POST", "blacklist/add", BARE, true, r -> b.blacklist(r.uid, r.query.get("userId"), true));
        route("DELETE", "blacklist/remove", BARE, true, r -> b.blacklist(r.uid, r.query.get("userId"), false));
        route("DELETE", "friend/delete/{id}", BARE, true, r -> b.friendDelete(r.uid, r.var("id")));
        route("GET", "friend/find/{id}", BARE, true, r -> b.friendFind(r.uid, r.var("id")));
        route("GET", "friend/list", BARE, true, r -> b.friendList(r.uid));
        route("PUT", "friend/update/remark", BARE, true, r -> b.friendRemark(r.uid, r.body));
        // Groups (GroupNetworkDataSource)
        route("PUT", "group/autoCheck", ENVELOPE, true, r -> b.groupAutoCheck(r.uid, r.body));
        route("POST", "group/create", ENVELOPE, true, r -> b.groupCreate(r.uid, r.body));
        route("DELETE", "group/delete/{id}", ENVELOPE, true, r -> b.groupDelete(r.uid, r.var("id")));
        route("GET", "group/find/{id}", ENVELOPE, true, r -> b.groupFind(r.uid, r.var("id")));
        route("GET", "group/members/{id}", ENVELOPE, true, r -> b.groupMembers(r.uid, r.var("id")));
        route("POST", "group/invite", ENVELOPE, true, r -> b.groupInvite(r.uid, r.body));
        route("GET", "group/list", ENVELOPE, true, r -> b.groupList(r.uid));
        route("PUT", "group/members/muted", ENVELOPE, true, r -> b.groupMembersMuted(r.uid, r.body));
        route("PUT", "group/muted", ENVELOPE, true, r -> b.groupMuted(r.uid, r.body));
        // Group messages (GroupMessageNetworkDataSource)
        route("GET", "message/group/pullOfflineMessage", ENVELOPE, true, r -> b.groupPullOffline(r.uid, r.q("minId", 0)));
        route("GET", "message/group/readed", ENVELOPE, true, r -> b.groupReaded(r.uid, r.q("groupId")));
        route("DELETE", "message/group/recall/{id}", ENVELOPE, true, r -> b.groupRecall(r.uid, r.var("id")));
        route("GET", "message/group/history", ENVELOPE, true,
                r -> b.groupHistory(r.uid, r.q("groupId"), r.q("page", 1), r.q("size", 20)));
        route("POST", "message/group/send", ENVELOPE, true, r -> b.groupSend(r.uid, r.body));
        // Private messages (PrivateMessageNetworkDataSource)
        route("GET", "message/private/pullOfflineMessage", BARE, true, r -> b.privatePullOffline(r.uid, r.q("minId", 0)));
        route("POST", "message/private/readed", BARE, true, r -> b.privateReaded(r.uid, r.body));
        route("DELETE", "message/private/recall/{id}", BARE, true, r -> b.privateRecall(r.uid, r.var("id")));
        route("GET", "message/private/history", BARE, true,
                r -> b.privateHistory(r.uid, r.q("friendId"), r.q("page", 1), r.q("size", 20)));
        route("POST", "message/private/send", BARE, true, r -> b.privateSend(r.uid, r.body));
        // System messages (SystemMessageNetworkDataSource)
        route("GET", "message/system/content", ENVELOPE, true, r -> b.systemContent(r.uid, r.q("id")));
        route("GET", "message/system/pullOfflineMessage", ENVELOPE, true, r -> b.systemPullOffline(r.uid, r.q("minSeqNo", 0)));
        route("PUT", "message/system/readed", ENVELOPE, true, r -> b.systemReaded(r.uid, r.q("maxSeqNo")));
        // Friend and group applications (RelationApplyNetworkDataSource, missing from the app: see the report)
        route("POST", "relationApply/add", ENVELOPE, true, r -> b.applyAdd(r.uid, r.body));
        route("GET", "relationApply/list", ENVELOPE, true, r -> b.applyList(r.uid, (int) r.q("type", 0), r.query.get("name")));
        route("PUT", "relationApply/agree/{id}", ENVELOPE, true, r -> b.applyAgree(r.uid, r.var("id")));
        route("PUT", "relationApply/refuse/{id}", ENVELOPE, true, r -> b.applyRefuse(r.uid, r.var("id"),
                r.query.containsKey("reason") ? r.query.get("reason") : Backend.optStr(r.body, "reason")));
        route("DELETE", "relationApply/delete/{id}", ENVELOPE, true, r -> b.applyDelete(r.uid, r.var("id")));
    }

    private void route(String method, String path, boolean envelope, boolean auth, Handler h) {
        routes.add(new Route(method, path.split("/"), envelope, auth, h));
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized void start() {
        if (http != null) throw new IllegalStateException("already started");
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind HTTP port " + httpPort, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "chat-stub-http");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        ws = new ImSocket(backend, wsPort);
        synchronized (backend) {
            backend.im = ws;
        }
        ws.start();
        try {
            if (!ws.started.await(10, TimeUnit.SECONDS) || ws.startError != null) {
                stop();
                throw new IllegalStateException("cannot start the WebSocket on port " + wsPort, ws == null ? null : ws.startError);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http = null;
        pool = null;
    }

    /** Like "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Like "ws://127.0.0.1:8081/im" (any path is accepted). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + ws.getPort() + "/im";
    }

    /** Publishes a system message (cmd 5) to the given users, or to everyone when none are given; returns its seqNo. */
    public long publishSystemMessage(String title, String text, Long... userIds) {
        synchronized (backend) {
            return backend.publishSystemMessage(title, text, text, null, Arrays.asList(userIds));
        }
    }

    /** The push id (cid) the user's device reported, or null once removed. */
    public String pushId(long userId) {
        synchronized (backend) {
            return backend.user(userId).cid;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ChatServer server = args.length > 1 ? new ChatServer(port, Integer.parseInt(args[1])) : new ChatServer(port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Chat stub server: " + server.baseUrl() + "  IM WebSocket: " + server.wsUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h != null && !h.isBlank() ? h : "127.0.0.1:" + ex.getLocalAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            List<String> parts = new ArrayList<>();
            URI uri = ex.getRequestURI();
            // A request line "GET //app/x" reads as authority "app": put it back into the path.
            String raw = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            for (String p : raw.substring(1).split("/")) {
                parts.add(URLDecoder.decode(p, StandardCharsets.UTF_8)); // an empty segment ("user//terminal") matches no route
            }
            String path = String.join("/", parts), method = ex.getRequestMethod();
            if (path.equals("download/app.apk")) {
                download(ex);
                return;
            }
            if (path.startsWith("protocol/") && path.endsWith(".html") && method.equals("GET")) {
                page(ex, path.substring("protocol/".length(), path.length() - 5));
                return;
            }
            Req r = new Req();
            Route route = match(method, parts, r.vars);
            if (route == null) {
                boolean other = routes.stream().anyMatch(x -> matches(x, parts, new HashMap<>()));
                int status = other ? 405 : 404;
                reply(ex, status, Backend.o("code", status, "message",
                        (other ? "不支持的请求方法：" : "接口不存在：") + method + " /" + path));
                return;
            }
            Object result;
            try {
                r.ex = ex;
                r.query.putAll(query(ex.getRequestURI().getRawQuery()));
                r.body = body(ex);
                synchronized (backend) {
                    if (route.auth) r.uid = backend.authenticate(r.header("accessToken"));
                    result = route.handler.handle(r);
                }
            } catch (Backend.ApiError e) {
                error(ex, route.envelope, e.code, e.getMessage());
                return;
            } catch (RuntimeException e) { // malformed input (wrong JSON types and the like)
                error(ex, route.envelope, 400, "请求格式错误：" + e);
                return;
            }
            JsonElement data = result == Backend.UNIT ? null : Backend.el(result);
            if (route.envelope) {
                reply(ex, 200, Backend.o("code", 200, "message", "success", "data", data));
            } else {
                reply(ex, 200, data == null ? new JsonObject() : data);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Route match(String method, List<String> parts, Map<String, String> vars) {
        for (Route r : routes) {
            vars.clear();
            if (r.method.equals(method) && matches(r, parts, vars)) return r;
        }
        return null;
    }

    private static boolean matches(Route r, List<String> parts, Map<String, String> vars) {
        if (r.parts.length != parts.size()) return false;
        for (int i = 0; i < r.parts.length; i++) {
            String p = r.parts[i];
            if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), parts.get(i));
            else if (!p.equals(parts.get(i))) return false;
        }
        return true;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw Backend.bad("请求体必须是 JSON 对象");
        return e.getAsJsonObject();
    }

    private static void error(HttpExchange ex, boolean envelope, int code, String message) throws IOException {
        reply(ex, envelope ? 200 : code, Backend.o("code", code, "message", message));
    }

    private static void reply(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void page(HttpExchange ex, String name) throws IOException {
        String title = switch (name) {
            case "user" -> "用户协议";
            case "privacy" -> "隐私政策";
            default -> null;
        };
        if (title == null) {
            reply(ex, 404, Backend.o("code", 404, "message", "页面不存在"));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>本页面由本地模拟的聊天服务端提供。</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- app download (with HTTP Range)

    /** A small zip standing for the apk of the announced version (deterministic per version). */
    private synchronized byte[] apk() {
        int version = appVersion;
        if (apk == null || apkVersion != version) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
                zip.write(("versionCode=" + version + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("classes.bin"));
                byte[] filler = new byte[256 * 1024];
                new Random(version).nextBytes(filler);
                zip.write(filler);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            apk = buf.toByteArray();
            apkVersion = version;
        }
        return apk;
    }

    private void download(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        if (!method.equals("GET") && !method.equals("HEAD")) {
            reply(ex, 405, Backend.o("code", 405, "message", "不支持的请求方法"));
            return;
        }
        byte[] file = apk();
        long len = file.length, start = 0, end = len - 1;
        int status = 200;
        var h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        h.set("ETag", "\"apk-" + apkVersion + "-" + len + "\"");
        h.set("Content-Disposition", "attachment; filename=\"app.apk\"");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.trim().startsWith("bytes=")) {
            String spec = range.trim().substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    start = Math.max(0, len - Long.parseLong(spec.substring(1)));
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    String e = spec.substring(dash + 1);
                    if (!e.isEmpty()) end = Math.min(Long.parseLong(e), len - 1);
                }
                if (dash >= 0) status = 206;
            } catch (NumberFormatException e) {
                start = 0;
                end = len - 1; // an unreadable Range is ignored: the whole file
            }
            if (status == 206 && (start >= len || start > end)) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            if (status == 206) h.set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        send(ex, status, "application/vnd.android.package-archive", Arrays.copyOfRange(file, (int) start, (int) end + 1));
    }
}
