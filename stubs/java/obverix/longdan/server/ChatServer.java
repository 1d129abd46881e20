/*
 * Stand-in for the chat server (the longdan service with its sign-in pages and blob hosting),
 * which is not in this repository and cannot be reached. A small working replacement on 127.0.0.1
 * at the port it is started with (0 takes a free one), speaking what MessageClient sends:
 * POST /call/<request class> with the request's JSON and the signed-in account in the Account
 * header, answered with the response's JSON, or with an HTTP error and {"error", "permanent"};
 * POST /auth/start and /auth/confirm, and the sign-in page GET /auth/page?k=; POST /blob?hash=
 * stores a blob whose SHA-256 is that hex hash, GET /blob/<hash> serves it. A feed sync is
 * answered with the feed's objects received after the time it names, in order. It keeps in memory
 * what it is sent: every call, the objects of each feed, profiles, direct-message feeds, push
 * principals, feed pictures and blobs, and the store items it is stocked with. Bodies over 8 MB
 * are refused, and it stops by itself after a minute without requests.
 */
package obverix.longdan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import obverix.json.JsonCodec;
import obverix.longdan.*;
import obverix.omlib.interfaces.RemoteResult;
import obverix.omlib.model.HexUtils;

public class ChatServer {
    static final int MAX_BODY = 8 << 20;
    static final long IDLE_MS = 60000;

    /** Every call as its kind, a space and its JSON, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The objects of each feed, by the feed's JSON, in order. */
    public final Map<String, List<LongdanObject>> feeds = new ConcurrentHashMap<String, List<LongdanObject>>();
    public final Map<String, UserProfile> profiles = new ConcurrentHashMap<String, UserProfile>();
    public final Map<String, PushPrincipal> pushPrincipals = new ConcurrentHashMap<String, PushPrincipal>();
    /** Picture links of feeds, by the feed's JSON. */
    public final Map<String, String> feedPictures = new ConcurrentHashMap<String, String>();
    /** Store items, by the JSON of their StoreItemId. */
    public final Map<String, StoreItemInfo> storeItems = new ConcurrentHashMap<String, StoreItemInfo>();
    final Map<String, Feed> directFeeds = new ConcurrentHashMap<String, Feed>();
    final Map<String, byte[]> blobs = new ConcurrentHashMap<String, byte[]>();
    /** Open sign-ins of the sign-in page: access key to code and redirect. */
    final Map<String, String[]> signIns = new ConcurrentHashMap<String, String[]>();
    final SecureRandom random = new SecureRandom();
    final HttpServer http;
    final ScheduledExecutorService watch = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "chat-server-idle");
        t.setDaemon(true);
        return t;
    });
    volatile long lastRequest = System.currentTimeMillis();
    long lastTime;
    int guests;
    int deliveries;

    ChatServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ChatServer start(int port) throws IOException {
        ChatServer server = new ChatServer(port);
        server.http.start();
        server.watch.scheduleWithFixedDelay(() -> {
            if (System.currentTimeMillis() - server.lastRequest > IDLE_MS) {
                server.stop();
            }
        }, 1, 1, TimeUnit.SECONDS);
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        watch.shutdownNow();
        http.stop(0);
    }

    /** Stocks a blob, as if uploaded; returns its link. */
    public String putBlob(byte[] data) {
        String hash = HexUtils.toHex(sha256(data));
        blobs.put(hash, data);
        return url() + "/blob/" + hash;
    }

    static class Refusal extends RuntimeException {
        final int code;
        final boolean permanent;

        Refusal(int code, String message) {
            this(code, message, true);
        }

        Refusal(int code, String message, boolean permanent) {
            super(message);
            this.code = code;
            this.permanent = permanent;
        }
    }

    /** The fields of both sign-in steps. */
    static class SignIn {
        String redirect, ssoType, ssoToken, code, key;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        lastRequest = System.currentTimeMillis();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        try {
            byte[] body = read(exchange.getRequestBody());
            if (path.startsWith("/blob/")) {
                byte[] blob = blobs.get(path.substring(6));
                if (blob == null) {
                    throw new Refusal(404, "No blob " + path);
                }
                reply(exchange, 200, blob, "application/octet-stream");
            } else if (path.equals("/auth/page")) {
                String[] signIn = signIns.get(String.valueOf(query).replaceFirst("^k=", ""));
                if (signIn == null) {
                    throw new Refusal(404, "No sign-in " + query);
                }
                String next = signIn[1] + "?code=" + signIn[0];
                reply(exchange, 200, ("<html><body><a id=\"next\" href=\"" + next + "\">Continue</a><script>"
                        + "location.href = document.getElementById('next').href;</script></body></html>").getBytes("UTF-8"),
                        "text/html");
            } else {
                Object answer;
                if (path.equals("/blob")) {
                    answer = upload(String.valueOf(query).replaceFirst("^hash=", ""), body);
                } else if (path.startsWith("/auth/")) {
                    answer = signIn(path.substring(6), JsonCodec.fromJsonBytes(body, SignIn.class));
                } else if (path.startsWith("/call/")) {
                    String kind = path.substring(6);
                    received.add(kind + " " + new String(body, "UTF-8"));
                    String account = exchange.getRequestHeaders().getFirst("Account");
                    if (account == null) {
                        // Worth a retry: the client may sign in meanwhile.
                        throw new Refusal(401, "Not signed in", false);
                    }
                    answer = call(kind, account, body);
                } else {
                    throw new Refusal(404, "No such path " + path);
                }
                reply(exchange, 200, JsonCodec.toJsonBytes(answer), "application/json");
            }
        } catch (Refusal e) {
            refuse(exchange, e.code, e.getMessage(), e.permanent);
        } catch (RuntimeException e) {
            refuse(exchange, 500, e.toString(), false);
        }
    }

    Object call(String kind, String account, byte[] json) {
        switch (kind) {
            case "SendMessageRequest":
            case "SendPublicMessageRequest": {
                SendMessageRequest r = JsonCodec.fromJsonBytes(json, SendMessageRequest.class);
                return value(store(r.feed, r.typedId, account, r.body).timestamp);
            }
            case "DirectMessageRequest": {
                DirectMessageRequest r = JsonCodec.fromJsonBytes(json, DirectMessageRequest.class);
                TreeSet<String> members = new TreeSet<String>();
                members.add(account);
                if (r.accounts != null) {
                    members.addAll(r.accounts);
                }
                if (r.identity != null) {
                    members.add(r.identity.type + ":" + r.identity.value);
                }
                String key = r.module + "|" + members;
                Feed feed = directFeeds.get(key);
                if (feed == null) {
                    feed = r.feed != null ? r.feed : newFeed(account);
                    directFeeds.put(key, feed);
                }
                DirectMessageResponse response = new DirectMessageResponse();
                response.feed = feed;
                response.timestamp = store(feed, r.type, account, r.body).timestamp;
                response.deliveryId = "delivery-" + ++deliveries;
                return response;
            }
            case "ProfileRequest": {
                UserProfile profile = profiles.get(JsonCodec.fromJsonBytes(json, ProfileRequest.class).account);
                if (profile == null) {
                    throw new Refusal(404, "No such account");
                }
                ProfileResponse response = new ProfileResponse();
                response.profile = profile;
                return response;
            }
            case "OwnProfileRequest": {
                OwnProfileResponse response = new OwnProfileResponse();
                response.profile = profile(account);
                return response;
            }
            case "GetProfileDetailsRequest": {
                GetProfileDetailsResponse response = new GetProfileDetailsResponse();
                response.details = profile(account);
                return response;
            }
            case "ProfileVersionRequest": {
                ProfileVersionResponse response = new ProfileVersionResponse();
                response.value = profile(account).version;
                return response;
            }
            case "SetNameRequest": {
                UserProfile profile = profile(account);
                profile.name = JsonCodec.fromJsonBytes(json, SetNameRequest.class).name;
                return value(++profile.version);
            }
            case "SetFeedPictureRequest": {
                SetFeedPictureRequest r = JsonCodec.fromJsonBytes(json, SetFeedPictureRequest.class);
                feedPictures.put(r.feed.toString(), r.pictureLink);
                return value(null);
            }
            case "RegisterPushRequest":
                pushPrincipals.put(account, JsonCodec.fromJsonBytes(json, RegisterPushRequest.class).principal);
                return value(null);
            case "GetStoreItemRequest": {
                StoreItemInfo info = storeItems.get(JsonCodec.toJson(JsonCodec.fromJsonBytes(json, GetStoreItemRequest.class).itemId));
                if (info == null) {
                    throw new Refusal(404, "No such store item");
                }
                GetStoreItemResponse response = new GetStoreItemResponse();
                response.item = new GetStoreItemResponse.StoreItem();
                response.item.info = info;
                return response;
            }
            case "SyncFeedRequest": {
                SyncFeedRequest r = JsonCodec.fromJsonBytes(json, SyncFeedRequest.class);
                SyncFeedResponse response = new SyncFeedResponse();
                response.objects = new ArrayList<LongdanObject>();
                List<LongdanObject> kept = feeds.getOrDefault(r.feed.toString(), Collections.<LongdanObject>emptyList());
                synchronized (kept) {
                    for (LongdanObject object : kept) {
                        if (object.timestamp > r.since) {
                            response.objects.add(object);
                        }
                    }
                }
                return response;
            }
            default:
                // Any other request is kept in received and acknowledged.
                return value(null);
        }
    }

    Object signIn(String step, SignIn request) {
        String account;
        if (step.equals("start")) {
            if (request.ssoType == null || request.ssoToken == null) {
                String key = HexUtils.toHex(bytes(12));
                signIns.put(key, new String[] { HexUtils.toHex(bytes(12)), request.redirect });
                AuthResponse response = new AuthResponse();
                response.status = "PENDING";
                response.url = url() + "/auth/page?k=" + key;
                return response;
            }
            account = request.ssoType + "-" + HexUtils.toHex(sha256(request.ssoToken.getBytes())).substring(0, 12);
        } else if (step.equals("confirm")) {
            String[] signIn = request.key == null ? null : signIns.get(request.key);
            if (signIn == null || !signIn[0].equals(request.code)) {
                throw new Refusal(401, "Access code invalid");
            }
            signIns.remove(request.key);
            account = "guest-" + ++guests;
        } else {
            throw new Refusal(404, "No sign-in step " + step);
        }
        profile(account);
        AuthResponse response = new AuthResponse();
        response.status = "SIGNED_IN";
        response.details = new AuthResponse.Details();
        response.details.account = account;
        return response;
    }

    Object upload(String hash, byte[] data) {
        if (!hash.equalsIgnoreCase(HexUtils.toHex(sha256(data)))) {
            throw new Refusal(400, "Blob does not match its hash");
        }
        RemoteResult result = new RemoteResult();
        result.link = putBlob(data);
        return result;
    }

    LongdanObject store(Feed feed, TypedId id, String owner, byte[] body) {
        LongdanObject object = new LongdanObject();
        object.feed = feed;
        object.id = id;
        object.owner = owner;
        object.body = body;
        lastTime = Math.max(System.currentTimeMillis() * 1000, lastTime + 1);
        object.timestamp = lastTime;
        feeds.computeIfAbsent(feed.toString(), k -> Collections.synchronizedList(new ArrayList<LongdanObject>())).add(object);
        return object;
    }

    UserProfile profile(String account) {
        return profiles.computeIfAbsent(account, k -> new UserProfile());
    }

    Feed newFeed(String account) {
        Feed feed = new Feed();
        feed.account = account;
        feed.key = bytes(16);
        return feed;
    }

    static SimpleResponse value(Object value) {
        SimpleResponse response = new SimpleResponse();
        response.value = value;
        return response;
    }

    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            if (out.size() > MAX_BODY) {
                throw new Refusal(413, "Body too large");
            }
        }
        return out.toByteArray();
    }

    void refuse(HttpExchange exchange, int code, String error, boolean permanent) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("error", error);
        answer.put("permanent", permanent);
        reply(exchange, code, JsonCodec.toJsonBytes(answer), "application/json");
    }

    static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Server-Time", Long.toString(System.currentTimeMillis()));
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
