package com.minelor.spartanwar.utils.network;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTestBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExtHttpConnectionTest extends GameTestBase {
    // The engine's values for the modes and formats: their positions in RequestMode and RequestFormat.
    private static final int NORMAL = 0, NOT_ENCRYPT = 1, DOWNLOAD = 2;
    /**
     * Value 1 of the format is not used in these tests.
     */
    private static final int DETECT = 0, TEXT = 2;

    private HttpServer server;
    private ExecutorService threads;
    /**
     * The test thread writes this field and a pool thread reads it in the /answer handler, so it
     * is volatile.
     */
    private volatile String answer = "";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which request() reads back; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        threads = Executors.newCachedThreadPool();
        // A cached pool gives each exchange its own thread, so a stalled /slow handler does not
        // block the other paths.
        server.setExecutor(threads);
        // Answers what it was sent: method, header X-Game, body and cookies; sets a cookie.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            exchange.getResponseHeaders().add("Set-Cookie", "sid=42");
            // A missing header concatenates as "null". For example, a POST with X-Game "spartan",
            // body "gold=10" and no cookie echoes "POST|spartan|gold=10|null".
            reply(exchange, "application/json", (exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("X-Game")
                    + "|" + body + "|" + exchange.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8"));
        });
        server.createContext("/answer", exchange -> reply(exchange, "application/json", answer.getBytes("UTF-8")));
        server.createContext("/file", exchange -> reply(exchange, "image/png", new byte[] {1, 2, 3, 4, 5}));
        server.createContext("/slow", exchange -> {
            try {
                // shutdownNow in stopServer interrupts this sleep, and the handler then returns
                // without a reply.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
            reply(exchange, "text/plain", "late".getBytes("UTF-8"));
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        threads.shutdownNow();
    }

    private static void reply(HttpExchange exchange, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        // A positive length fixes Content-Length, and the headers must be sent before the body is
        // written.
        exchange.sendResponseHeaders(200, content.length);
        exchange.getResponseBody().write(content);
        exchange.close();
    }

    private ExtHttpConnection request(String path, String method, int mode, int format) {
        // The URL has no scheme. The method is passed in lower case, yet the server sees it in
        // upper case.
        ExtHttpConnection connection = new ExtHttpConnection("127.0.0.1:" + server.getAddress().getPort() + path, path);
        connection.setRequestMethod(method);
        connection.setRequestMode(mode);
        connection.setRequsetFormat(format);
        connection.setHasCommonCallBack(true);
        return connection;
    }

    @Test
    public void requestReachesTheServerAndItsAnswerTheEngineOnTheGLThread() throws Exception {
        startGame();
        CountDownLatch held = holdGLThread();
        ExtHttpConnection post = request("/echo", "post", NOT_ENCRYPT, DETECT);
        post.setHeaderValue("X-Game", "spartan");
        post.setRequestBody("gold=10");
        post.start();
        // Waits up to 200 × 20 ms = 4 s for the request itself to finish while the GL thread is
        // held.
        for (int i = 0; i < 200 && !post.isFinished(); i++) {
            Thread.sleep(20);
        }
        assertTrue(post.isFinished());
        // The request is finished, but its callback stays queued until the GL thread is released.
        assertFalse(engineCalls().contains("jniCallLuaJsonCallback"));
        held.countDown();
        awaitEngine("jniCallLuaJsonCallback 200\n  json POST|spartan|gold=10|null\n");

        // The cookie the server set goes back with the next request; TEXT is taken as asked.
        request("/echo", "get", NOT_ENCRYPT, TEXT).start();
        // A GET has an empty body, and the cookie set by the first reply is sent back as "sid=42".
        awaitEngine("jniCallLuaTextCallback 200\n  text GET|null||sid=42\n");
    }

    @Test
    public void normalModeDecryptsWithTheKeyOfTheRequest() throws Exception {
        startGame();
        String key = "spartan-war-session-key";
        // The result is discarded; the call sets up this key for the normal-mode request below,
        // whose answer is sealed with the same key.
        NetUtils.aesDefaultEncrypt("{\"ask\":1}", key);
        answer = CryptoCodec.aesEncrypt("{\"gold\":10}", key);
        request("/answer", "get", NORMAL, DETECT).start();
        awaitEngine("jniCallLuaJsonCallback 200\n  json {\"gold\":10}\n");

        answer = "{\"gold\":10}";
        request("/answer", "get", NORMAL, DETECT).start();
        // A plain answer in normal mode fails to decrypt and comes back as an error, still with
        // status 200.
        awaitEngine("jniCallLuaErrorCallback 200\n  message Connection get null json, maybe AES Decryption Error\n");
    }

    @Test
    public void downloadWritesTheFileReportsProgressAndDetectsBinary() throws Exception {
        GameActivity activity = startGame();
        ExtHttpConnection download = request("/file", "get", DOWNLOAD, DETECT);
        download.setLocalPath("maps/map1.png");
        download.setHasProgressCallBack(true);
        download.start();
        String path = activity.getFilesDir().getPath() + "/wali/cbws_BD/Documents/maps/map1.png";
        // Download mode saves under Documents plus the local path. For five bytes it reports a
        // single progress of 100.0 and then the saved path.
        awaitEngine("jniCallLuaProgressCallback 100.0\njniCallLuaDownloadCallback 200\n  path " + path + "\n");
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, Files.readAllBytes(new File(path).toPath()));

        request("/file", "get", NOT_ENCRYPT, DETECT).start();
        // The same PNG-typed bytes outside download mode arrive as binary with their length, 5.
        awaitEngine("jniCallLuaBinaryCallback 200 5\n");
    }

    @Test
    public void fractionalTimeoutEndsASlowRequestAndCancelEndsAnother() throws Exception {
        startGame();
        ExtHttpConnection slow = request("/slow", "get", NOT_ENCRYPT, DETECT);
        // A timeout of 0.5 seconds is shorter than the 3 s stall; the timeout comes back with
        // status 0.
        slow.setTimeOut(0.5);
        slow.start();
        awaitEngine("jniCallLuaErrorCallback 0\n  message Connection Timout\n");

        ExtHttpConnection canceled = request("/slow", "get", NOT_ENCRYPT, DETECT);
        canceled.start();
        // Cancels mid-stall; the request then ends as a "Socket closed" error with status 0.
        Thread.sleep(300);
        canceled.cancle();
        assertTrue(canceled.isCanceled());
        awaitEngine("jniCallLuaErrorCallback 0\n  message Socket closed");
    }

    @Test
    public void unreachableServerAndBadUrlReachTheEngineAsErrors() throws Exception {
        startGame();
        int port = server.getAddress().getPort();
        // With the server stopped, the connection is refused and the refusal reaches the engine
        // with status 0.
        server.stop(0);
        request("/echo", "get", NOT_ENCRYPT, DETECT).start();
        awaitEngine("jniCallLuaErrorCallback 0\n  message Connection refused");

        // A bad scheme is reported at construction, before start.
        new ExtHttpConnection("market://details?id=x", "bad");
        assertTrue(engineCalls().contains("jniLuaLError unknown protocol: market\n"));
    }

    @Test
    public void progressPastTwentyOneMegabytesStaysAPercentage() throws Exception {
        startGame();
        // 22,000,000 bytes × 100 = 2,200,000,000, which is past the int maximum of 2,147,483,647;
        // no progress may print with a minus sign.
        int size = 22 * 1000 * 1000;
        ExtHttpConnection download = request("/file", "get", DOWNLOAD, DETECT);
        download.setLocalPath("big.bin");
        download.setHasProgressCallBack(true);
        // Feeds the whole size from memory straight into downloadToFile, with no server involved.
        download.downloadToFile(size, new ByteArrayInputStream(new byte[size]));
        // Reports the full size once more through the private reportByteProgress, so the log must
        // end on 100.0.
        Method bytesRead = ExtHttpConnection.class.getDeclaredMethod("reportByteProgress", byte[].class, int.class);
        bytesRead.setAccessible(true);
        bytesRead.invoke(download, new byte[size], size);
        String calls = afterGLThread();
        assertFalse(calls.contains("jniCallLuaProgressCallback -"));
        assertTrue(calls.contains("jniCallLuaProgressCallback 100.0\njniCallLuaDownloadCallback"));
        assertTrue(calls.endsWith("jniCallLuaProgressCallback 100.0\n"));
    }

    @Test
    public void netUtilsEncryptsEncodesAndDecodes() throws Exception {
        startGame();
        String sealed = NetUtils.aesDefaultEncrypt("{\"gold\":10}", "spartan-war-session-key");
        // Seals and opens a round trip; no log line may contain the plain text.
        assertEquals("{\"gold\":10}", NetUtils.aesDefaultDecrypt(sealed.getBytes()));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("gold"));
        }
        // Input that was not sealed decrypts to an empty string.
        assertEquals("", NetUtils.aesDefaultDecrypt("not sealed".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NetUtils.md5Encode("abc"));
        assertEquals("aGVsbG8=", NetUtils.encodeBase64("hello"));
        // Spaces become "+", and 中 is encoded as its three UTF-8 bytes E4 B8 AD.
        assertEquals("a+b%26c%3D%E4%B8%AD", NetUtils.urlEncode("a b&c=中"));
        assertEquals("a b&c=中", NetUtils.urlDecode("a+b%26c%3D%E4%B8%AD"));
    }
}
