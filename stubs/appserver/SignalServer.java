/*
 * STAND-IN for the calls' signalling server (https://signal.example:8441 in
 * app.webrtc.WebRtcClient), which can't be had. A small socket.io server on 127.0.0.1, on the
 * JDK's HTTP server: engine.io protocol 4 over long polling only (it offers no upgrade), and the
 * socket.io protocol 5 packets CONNECT, DISCONNECT and EVENT, which the served socket.io-client
 * 2.x speaks. It is not part of the app.
 *
 * What it does, from the events the app sends and listens to:
 *  - a new socket gets "id" with its socket id;
 *  - "BindDeviceID" binds the phone's DeviceID to the socket and answers "BindDeviceID" with the
 *    phone's call time, asked from the app's server stand-in (webrtc_get_exp_day.php), so the
 *    app's trial rule decides there as everywhere;
 *  - "InviteToRoom" hands the invitation (room = the inviter's socket id, the password, the
 *    inviter's call time) to the socket bound to PeerDeviceID; a phone that is not bound gets
 *    the inviter a "PeerOperate" with OperateCode "Offline";
 *  - "PeerOperate" is handed to the socket peerID, with "from";
 *  - "createAndJoinRoom": the first member gets "created" with no peers; a later one gets
 *    "created" with the members already there, who get "joined"; with two members both get
 *    "RoomReady" with the other's id;
 *  - "offer", "answer", "candidate" go to the socket "to", with "from";
 *  - "exit" (and a closed socket) leaves the room, the others get "exit";
 *  - "HeartBeat" is answered with "HeartBeat";
 *  - stop() tells every socket "Closed_By_Server".
 *
 * Pointing the app at it: app.webrtc.WebRtcClient reads the system property "neteye.signal" (a
 * base URL such as http://127.0.0.1:8441). Starting it: SignalServer.start(port, appServerBaseUrl)
 * / stop() / baseUrl(); by hand: java -cp target/classes appserver.SignalServer PORT APP_SERVER_URL;
 * in tests sharedBaseUrl(): one server per JVM (asking the shared app server), which also sets
 * "neteye.signal" when it is unset.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SignalServer {

    /** The setting that points the app's WebRtcClient at a signalling server. */
    public static final String ADDRESS_PROPERTY = "neteye.signal";

    private static final long PING_INTERVAL = 25000;
    private static final long PING_TIMEOUT = 20000;
    private static final String SEPARATOR = "\u001e";

    /** One engine.io connection and the socket.io socket on it. */
    private static final class Session {
        final String sid = UUID.randomUUID().toString();
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        String socketId;
        String deviceId;
        String room;
        volatile boolean closed;
    }

    private static SignalServer shared;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String appServerUrl;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Session> sockets = new HashMap<>();
    private final Map<String, Session> devices = new HashMap<>();
    private final Map<String, List<Session>> rooms = new HashMap<>();

    private SignalServer(int port, String appServerUrl) throws IOException {
        this.appServerUrl = appServerUrl;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/socket.io/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one), asking call time from the app server. */
    public static SignalServer start(int port, String appServerUrl) throws IOException {
        return new SignalServer(port, appServerUrl);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        synchronized (this) {
            for (Session session : sockets.values()) {
                emit(session, "Closed_By_Server", Json.object("Tips", "server stopped", "OperateCode", "Closed", "from", "server"));
            }
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Session session : sessions.values()) {
            session.closed = true;
            session.out.add("1");
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * One server per JVM, started on first use, on a free port, asking the shared app server; it
     * sets "neteye.signal" when that is unset. As with AppServer, a copy that Robolectric loaded
     * hands on to the system class loader's copy, so all sandboxes share it.
     */
    public static synchronized String sharedBaseUrl() throws IOException {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (SignalServer.class.getClassLoader() != system) {
            try {
                return (String) Class.forName(SignalServer.class.getName(), true, system).getMethod("sharedBaseUrl").invoke(null);
            } catch (ClassNotFoundException e) {
                // no copy there: this one serves
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        if (shared == null) {
            shared = start(0, AppServer.sharedBaseUrl());
            if (System.getProperty(ADDRESS_PROPERTY) == null) {
                System.setProperty(ADDRESS_PROPERTY, shared.baseUrl());
            }
        }
        return shared.baseUrl();
    }

    public static void main(String[] args) throws Exception {
        SignalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : System.getProperty(AppServer.ADDRESS_PROPERTY, ""));
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- engine.io

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!"4".equals(query.get("EIO")) || !"polling".equals(query.get("transport"))) {
                reply(exchange, 400, "{\"code\":0,\"message\":\"Transport unknown\"}");
                return;
            }
            String sid = query.get("sid");
            if (sid == null) {
                Session session = new Session();
                sessions.put(session.sid, session);
                reply(exchange, 200, "0" + Json.write(Json.object("sid", session.sid, "upgrades", new ArrayList<>(),
                        "pingInterval", PING_INTERVAL, "pingTimeout", PING_TIMEOUT, "maxPayload", 1000000)));
                return;
            }
            Session session = sessions.get(sid);
            if (session == null) {
                reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
                return;
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                for (String packet : body.split(SEPARATOR)) {
                    receive(session, packet);
                }
                reply(exchange, 200, "ok");
            } else {
                reply(exchange, 200, poll(session));
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"code\":3,\"message\":\"" + e + "\"}");
        }
    }

    /** Waits for packets to send; a ping when there are none for a ping interval. */
    private String poll(Session session) {
        List<String> packets = new ArrayList<>();
        try {
            String first = session.out.poll(PING_INTERVAL, TimeUnit.MILLISECONDS);
            packets.add(first == null ? "2" : first);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            packets.add("1");
        }
        session.out.drainTo(packets);
        if (packets.contains("1")) {
            sessions.remove(session.sid);
        }
        return String.join(SEPARATOR, packets);
    }

    private void receive(Session session, String packet) {
        if (packet.isEmpty() || packet.equals("3")) {
            return;
        }
        if (packet.equals("1")) {
            sessions.remove(session.sid);
            disconnect(session);
            return;
        }
        if (!packet.startsWith("4") || packet.length() < 2) {
            return;
        }
        char type = packet.charAt(1);
        if (type == '0') {
            connect(session);
        } else if (type == '1') {
            disconnect(session);
        } else if (type == '2') {
            Object decoded = Json.parse(packet.substring(packet.indexOf('[')));
            if (decoded instanceof List && !((List<?>) decoded).isEmpty()) {
                List<?> args = (List<?>) decoded;
                Object data = args.size() > 1 ? args.get(1) : null;
                onEvent(session, String.valueOf(args.get(0)), data instanceof Map ? asMap(data) : new HashMap<>());
            }
        }
    }

    private void emit(Session session, String event, Object data) {
        session.out.add("42" + Json.write(Arrays.asList(event, data)));
    }

    // ---------------------------------------------------------------- signalling

    private synchronized void connect(Session session) {
        session.socketId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        sockets.put(session.socketId, session);
        session.out.add("40" + Json.write(Json.object("sid", session.socketId)));
        emit(session, "id", session.socketId);
    }

    private synchronized void disconnect(Session session) {
        if (session.closed) {
            return;
        }
        session.closed = true;
        leaveRoom(session);
        sockets.remove(session.socketId);
        if (session.deviceId != null && devices.get(session.deviceId) == session) {
            devices.remove(session.deviceId);
        }
    }

    private synchronized void onEvent(Session session, String event, Map<String, Object> data) {
        switch (event) {
            case "BindDeviceID": {
                String deviceId = text(data, "DeviceID");
                session.deviceId = deviceId;
                devices.put(deviceId, session);
                Map<String, Object> validity = callTime(deviceId);
                emit(session, "BindDeviceID", Json.object("from", session.socketId,
                        "Exp_Date", validity.get("Exp_Date"), "Exp_Day", validity.get("Exp_Day"),
                        "Video_Times", validity.get("Video_Times"), "StunServer", ""));
                break;
            }
            case "InviteToRoom": {
                Session peer = devices.get(text(data, "PeerDeviceID"));
                if (peer == null || peer.closed) {
                    emit(session, "PeerOperate", Json.object("OperateCode", "Offline", "from", text(data, "PeerDeviceID"),
                            "Passwd", "", "msg", "not online"));
                    break;
                }
                Map<String, Object> validity = callTime(text(data, "DeviceID"));
                emit(peer, "InviteToRoom", Json.object("from", session.socketId, "Passwd", text(data, "Passwd"),
                        "Exp_Date", validity.get("Exp_Date"), "Exp_Day", validity.get("Exp_Day"),
                        "Video_Times", validity.get("Video_Times"), "Explain", text(data, "DeviceID")));
                break;
            }
            case "PeerOperate": {
                Session peer = sockets.get(text(data, "peerID"));
                if (peer != null) {
                    emit(peer, "PeerOperate", Json.object("OperateCode", text(data, "OperateCode"), "from", session.socketId,
                            "Passwd", text(data, "Passwd"), "msg", ""));
                }
                break;
            }
            case "createAndJoinRoom": {
                leaveRoom(session);
                String room = text(data, "room");
                List<Session> members = rooms.computeIfAbsent(room, r -> new ArrayList<>());
                List<Object> peers = new ArrayList<>();
                for (Session member : members) {
                    peers.add(Json.object("id", member.socketId));
                    emit(member, "joined", Json.object("id", session.socketId, "room", room));
                }
                members.add(session);
                session.room = room;
                emit(session, "created", Json.object("id", session.socketId, "room", room, "peers", peers));
                if (members.size() == 2) {
                    emit(members.get(0), "RoomReady", Json.object("id", members.get(1).socketId, "room", room));
                    emit(members.get(1), "RoomReady", Json.object("id", members.get(0).socketId, "room", room));
                }
                break;
            }
            case "offer":
            case "answer":
            case "candidate": {
                Session peer = sockets.get(text(data, "to"));
                if (peer != null) {
                    Map<String, Object> relayed = new LinkedHashMap<>(data);
                    relayed.put("from", session.socketId);
                    emit(peer, event, relayed);
                }
                break;
            }
            case "exit":
                leaveRoom(session);
                break;
            case "HeartBeat":
                emit(session, "HeartBeat", Json.object("from", "server", "DeviceID", text(data, "DeviceID")));
                break;
            default:
                break;
        }
    }

    private void leaveRoom(Session session) {
        if (session.room == null) {
            return;
        }
        List<Session> members = rooms.get(session.room);
        if (members != null) {
            members.remove(session);
            for (Session member : members) {
                emit(member, "exit", Json.object("from", session.socketId, "room", session.room));
            }
            if (members.isEmpty()) {
                rooms.remove(session.room);
            }
        }
        session.room = null;
    }

    /** The phone's call time from the app server's webrtc_get_exp_day.php: Exp_Date, Exp_Day, Video_Times. */
    private Map<String, Object> callTime(String deviceId) {
        Map<String, Object> validity = Json.object("Exp_Date", "", "Exp_Day", -1, "Video_Times", Integer.MAX_VALUE);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(appServerUrl + "/mobile/webrtc_get_exp_day.php").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String form = "Option=Get_Exp_Day&DeviceID=" + URLEncoder.encode(deviceId, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            Map<String, Object> reply = asMap(Json.parse(new String(readAll(in), StandardCharsets.UTF_8)));
            if (reply.containsKey("Exp_Day")) {
                validity.put("Exp_Date", reply.get("Exp_Date"));
                validity.put("Exp_Day", ((Number) reply.get("Exp_Day")).intValue());
                validity.put("Video_Times", ((Number) reply.get("Video_Times")).intValue());
            }
        } catch (IOException | RuntimeException e) {
            // No app server: no call time, so the trial rule refuses
            validity.put("Exp_Date", "unknown");
        }
        return validity;
    }

    // ---------------------------------------------------------------- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    private static String text(Map<String, Object> data, String key) {
        Object value = data.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
