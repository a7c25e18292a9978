// Local stand-in of the chat backend for runs and tests: the IM WebSocket (frames {"cmd":N,"data":...}).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * In: cmd 0 login {accessToken, deviceName}, cmd 1 heartbeat {timestamp}, cmd 10..14 call signals (relayed).
 * Out: cmd 0 login ok {id, terminal}, cmd 1 heartbeat {timestamp}, cmd 3..6 pushes from Backend.
 * A failed login closes the socket with code 4001; unregistering closes it with 4002; a connection silent (no frame,
 * such as a heartbeat) for longer than the heartbeat timeout is closed with 4003.
 */
final class ImSocket extends WebSocketServer {
    static final int CMD_LOGIN = 0, CMD_HEARTBEAT = 1;
    static final int CLOSE_BAD_TOKEN = 4001, CLOSE_ACCOUNT_GONE = 4002, CLOSE_SILENT = 4003;
    /** Seconds a connection may stay silent (ChatServer.setHeartbeatTimeoutSeconds); 0 never closes it. */
    static volatile int heartbeatTimeoutSeconds = 90;

    /** What a logged-in connection carries. */
    record Session(long userId, int terminal, String deviceName) {}

    private final Backend backend;
    private final Map<Long, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final Map<WebSocket, Long> lastFrame = new ConcurrentHashMap<>();
    /** Frames that a pull asked for while the user had no logged-in connection: sent when one logs in. */
    private final Map<Long, List<String>> held = new ConcurrentHashMap<>();
    private final ScheduledExecutorService sweeper = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "chat-stub-im-sweep");
        t.setDaemon(true);
        return t;
    });
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception startError;

    ImSocket(Backend backend, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.backend = backend;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        sweeper.scheduleWithFixedDelay(this::closeSilent, 200, 200, TimeUnit.MILLISECONDS);
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        lastFrame.put(conn, System.currentTimeMillis());
        // A token may also come in the URL: ws://host:port/im?accessToken=...
        String uri = handshake.getResourceDescriptor();
        int at = uri.indexOf("accessToken=");
        if (at >= 0) {
            String token = uri.substring(at + "accessToken=".length()).split("&")[0];
            login(conn, java.net.URLDecoder.decode(token, java.nio.charset.StandardCharsets.UTF_8), "");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        lastFrame.put(conn, System.currentTimeMillis());
        JsonObject frame;
        int cmd;
        try {
            frame = JsonParser.parseString(message).getAsJsonObject();
            cmd = frame.get("cmd").getAsInt();
        } catch (RuntimeException e) {
            return;
        }
        JsonElement d = frame.get("data");
        JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        Session s = conn.getAttachment();
        if (cmd == CMD_LOGIN) {
            login(conn, Backend.optStr(data, "accessToken"), Backend.optStr(data, "deviceName"));
        } else if (cmd == CMD_HEARTBEAT) {
            if (conn.isOpen()) conn.send(frame(CMD_HEARTBEAT, Backend.o("timestamp", System.currentTimeMillis())));
        } else if (cmd >= 10 && cmd <= 14 && s != null) {
            synchronized (backend) {
                backend.relaySignal(s.userId(), frame);
            }
        }
    }

    private void login(WebSocket conn, String accessToken, String deviceName) {
        Backend.Token t;
        synchronized (backend) {
            try {
                t = backend.token(accessToken);
            } catch (Backend.ApiError e) {
                conn.close(CLOSE_BAD_TOKEN, e.getMessage());
                return;
            }
        }
        drop(conn);
        conn.setAttachment(new Session(t.userId, t.terminal, deviceName == null ? "" : deviceName));
        synchronized (backend) { // a pull (under the same lock) either sees this connection or leaves its frames held
            byUser.computeIfAbsent(t.userId, k -> ConcurrentHashMap.newKeySet()).add(conn);
            conn.send(frame(CMD_LOGIN, Backend.o("id", t.userId, "terminal", t.terminal)));
            List<String> frames = held.remove(t.userId);
            if (frames != null) frames.forEach(conn::send);
        }
    }

    private void drop(WebSocket conn) {
        Session s = conn.getAttachment();
        if (s == null) return;
        Set<WebSocket> set = byUser.get(s.userId());
        if (set != null) set.remove(conn);
        conn.setAttachment(null);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        lastFrame.remove(conn);
        drop(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) { // the server socket itself failed (for example, the port is taken)
            startError = ex;
            started.countDown();
        }
    }

    private void closeSilent() {
        long limit = heartbeatTimeoutSeconds * 1000L, now = System.currentTimeMillis();
        lastFrame.forEach((c, t) -> {
            if (limit > 0 && now - t > limit) c.close(CLOSE_SILENT, "Heartbeat timeout");
        });
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        sweeper.shutdownNow();
        super.stop(timeout, closeMessage);
    }

    static String frame(int cmd, JsonObject data) {
        return Backend.o("cmd", cmd, "data", data).toString();
    }

    boolean isOnline(long userId) {
        Set<WebSocket> set = byUser.get(userId);
        return set != null && set.stream().anyMatch(WebSocket::isOpen);
    }

    List<Integer> terminals(long userId) {
        Set<WebSocket> set = byUser.getOrDefault(userId, Set.of());
        return set.stream().filter(WebSocket::isOpen).map(c -> (Session) c.getAttachment())
                .filter(java.util.Objects::nonNull).map(Session::terminal).distinct().sorted().toList();
    }

    void push(long userId, int cmd, JsonObject data) {
        send(userId, frame(cmd, data));
    }

    /** Pushes to the user's logged-in connections, or holds the frame until one logs in. */
    void pushOrHold(long userId, int cmd, JsonObject data) {
        if (isOnline(userId)) push(userId, cmd, data);
        else held.computeIfAbsent(userId, k -> new java.util.ArrayList<>()).add(frame(cmd, data));
    }

    void send(long userId, String text) {
        for (WebSocket c : byUser.getOrDefault(userId, Set.of())) {
            try {
                if (c.isOpen()) c.send(text);
            } catch (RuntimeException closedMeanwhile) {
                // the connection went away between the check and the send
            }
        }
    }

    void kick(long userId) {
        Set<WebSocket> set = byUser.remove(userId);
        if (set != null) for (WebSocket c : set) c.close(CLOSE_ACCOUNT_GONE, "Account removed");
    }
}
