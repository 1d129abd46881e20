package obverix.omlib.client;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import obverix.json.JsonCodec;
import obverix.longdan.BaseRequest;
import obverix.longdan.Feed;
import obverix.longdan.LongdanObject;
import obverix.longdan.SimpleResponse;
import obverix.longdan.SyncFeedRequest;
import obverix.longdan.SyncFeedResponse;
import obverix.longdan.exception.LongdanException;
import obverix.longdan.exception.LongdanNetworkException;
import obverix.omlib.db.DbWriteAction;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.interfaces.RemoteResult;
import obverix.omlib.model.HexUtils;
import obverix.omlib.service.connection.SettingsProvider;

/**
 * The connection to the chat server, whose address (an http or https URL) is the omlet.server
 * setting. Each request is one POST of its JSON to call/ and its class name, with the signed-in
 * account in the Account header, answered with the response's JSON. A refusal comes back as
 * {"error", "permanent"} and is thrown as a LongdanException; a server that is not set or not
 * reached is a network error, which the job manager retries.
 */
public class MessageClient {
    static final String SERVER_SETTING = "omlet.server";
    static final String JSON = "application/json";

    final LongdanClient client;

    /**
     * Server clock minus local clock (ms), learnt from the server's answers.
     */
    long serverTimeSkew;

    MessageClient(LongdanClient client) {
        this.client = client;
    }

    /**
     * Add to System.currentTimeMillis() to estimate the server's clock. It stays 0 until an answer
     * carries a Server-Time header.
     */
    public long getServerTimeSkew() {
        return serverTimeSkew;
    }

    public Object call(BaseRequest request) {
        return call(request, SimpleResponse.class);
    }

    public <T> T call(BaseRequest request, Class<T> responseType) {
        // The path is call/ plus the request's simple class name, for example
        // call/SyncFeedRequest.
        return post("call/" + request.getClass().getSimpleName(), JsonCodec.toJsonBytes(request), JSON, responseType);
    }

    /**
     * The flag is accepted for callers; every call goes the same way.
     */
    public <T> T call(BaseRequest request, Class<T> responseType, boolean flag) {
        return call(request, responseType);
    }

    /**
     * Sends a request whose answer is not needed.
     */
    public void send(BaseRequest request, boolean flag) {
        // The flag is ignored. The answer is parsed and dropped, and a refusal still throws.
        call(request);
    }

    /**
     * Uploads the cached blob; the answer says where it can be fetched from.
     */
    public RemoteResult upload(BlobUploadRequest request) {
        // The blob must already be in the local cache. A missing file becomes a permanent
        // LongdanException, not a network error.
        File file = client.blobs.fileForHash(request.hash);
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The whole file is read into memory before the POST.
                return post("blob?hash=" + HexUtils.toHex(request.hash), read(in), request.mimeType, RemoteResult.class);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new LongdanException("Cannot read " + file + ": " + e, true);
        }
    }

    /**
     * Asks the server for the feed's objects since its last sync (all of them with force), which go
     * through processObjects; the newest one's time is kept as the feed's last sync.
     */
    public void syncFeed(final Feed feed, boolean force) {
        FeedRecord record = client.dbHelper.queryBySecondaryKey(FeedRecord.class, feed);
        SyncFeedRequest request = new SyncFeedRequest();
        request.feed = feed;
        // A since of 0 asks for everything, either on force or for a feed with no local row yet.
        request.since = force || record == null ? 0 : record.newestFromService;
        final List<LongdanObject> objects = call(request, SyncFeedResponse.class).objects;
        if (objects == null || objects.isEmpty()) {
            return;
        }
        // Objects are processed before the sync point moves. If processing throws, the old since
        // stays and the next sync fetches them again.
        client.processObjects(objects);
        client.runDbWrite(new DbWriteAction() {
            @Override
            public void apply(OmlibDatabaseHelper helper, TaskRunner finisher) {
                // The row is read again inside the write; the record read above may be null or out
                // of date.
                FeedRecord synced = helper.queryBySecondaryKey(FeedRecord.class, feed);
                // The last object's time is taken as the newest, which relies on the answer being
                // in time order.
                long newest = objects.get(objects.size() - 1).timestamp;
                // The sync point only moves forward, so a forced resync never rewinds it.
                if (synced != null && newest > synced.newestFromService) {
                    synced.newestFromService = newest;
                    helper.update2(synced);
                }
            }
        });
    }

    <T> T post(String path, byte[] body, String type, Class<T> responseType) {
        String server = SettingsProvider.getInstance(client.getApplicationContext()).getString(SERVER_SETTING);
        if (server == null || !server.matches("https?://.*")) {
            throw new LongdanNetworkException(new IOException("No chat server address in " + SERVER_SETTING));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceFirst("/?$", "/") + path).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setDoOutput(true);
                // A null type, such as a blob without a mime type, is sent as
                // application/octet-stream.
                connection.setRequestProperty("Content-Type", type == null ? "application/octet-stream" : type);
                String account = client.auth.getAccount();
                if (account != null) {
                    connection.setRequestProperty("Account", account);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                int code = connection.getResponseCode();
                // The header is read before the body, so the skew is updated even when the call is
                // refused.
                long serverTime = connection.getHeaderFieldLong("Server-Time", 0);
                if (serverTime > 0) {
                    serverTimeSkew = serverTime - System.currentTimeMillis();
                }
                // For codes 400 and up the body is in the error stream, because getInputStream
                // throws for those. The error stream may be null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String answer = in == null ? "" : new String(read(in), "UTF-8");
                if (code < 400) {
                    return JsonCodec.fromJson(answer, responseType);
                }
                // An empty or non-JSON error body leaves error null and permanent false.
                Refusal refusal = answer.startsWith("{") ? JsonCodec.fromJson(answer, Refusal.class) : new Refusal();
                throw new LongdanException("HTTP " + code + " from " + path + ": " + refusal.error, refusal.permanent);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any I/O failure, including a timeout, becomes a network error, which the job manager
            // retries.
            throw new LongdanNetworkException(e);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop stops on -1 at end of stream, and also on a read of 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // This closes the stream it was given.
        in.close();
        return out.toByteArray();
    }

    /**
     * The shape of a refusal body, for example {"error":"...","permanent":true}.
     */
    static class Refusal {
        String error;
        boolean permanent;
    }
}
