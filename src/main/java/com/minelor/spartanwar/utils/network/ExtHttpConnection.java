/*
 * Wraps an HttpURLConnection so native code can configure a request, run it on a background thread
 * and receive the result through native callbacks posted to the GL thread. The caller sets the
 * method, body, headers, mode, format and timeout through the setters, then calls start. The
 * worker thread connects, uploads the body and saves cookies into the shared store. It then either
 * buffers the response in readResponse or streams it to disk in downloadToFile. A daemon Timer
 * races the worker: completion sets finished and a timeout sets timedOut, and each side checks the
 * other's flag before dispatching.
 */
package com.minelor.spartanwar.utils.network;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.resources.ResourceUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

public class ExtHttpConnection {
    HttpURLConnection connection;
    private String connectionName;
    /**
     * Set by cancle after disconnecting; fail reads it only to decide whether to log the failure
     * as an error.
     */
    private volatile boolean canceled;
    /**
     * Set by cancelTimeoutTimer on the worker thread and read by the timer thread, so a request
     * that already completed is not disconnected by a late timeout.
     */
    volatile boolean finished;
    RequestMode requestMode;
    private RequestFormat requestFormat;
    /**
     * Stays 0 until the worker reads the status line, so an error callback fired before that, such
     * as a connect failure or an early timeout, reports 0.
     */
    int responseCode;
    private boolean hasAuthCallBack;
    private boolean hasProgressCallBack;
    boolean hasCommonCallBack;
    String localFilePath;
    String requestBody;
    /**
     * Zero or negative means startTimeoutTimer schedules nothing.
     */
    int timeoutMillis;
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    /**
     * Written by the timer thread; both read loops stop after the current chunk once it is true,
     * and success callbacks are then skipped.
     */
    volatile boolean timedOut;

    /**
     * Shared by every instance, so cookies saved from one response's Set-Cookie header are applied
     * to each connection constructed afterwards. It is null until initialize runs and again after
     * release.
     */
    static ConnectionCookieStore sharedCookieStore;

    /**
     * Only the URL and name come from the caller; every other setting starts at its default
     * (normal mode, unknown format, no timeout, no callbacks) until the setters change it before
     * start. Cookies are attached here, so cookies stored later do not reach this connection. On a
     * malformed URL or an open failure, the message goes to jniLuaLError and connection stays
     * unset.
     */
    public ExtHttpConnection(String urlAddress, String connectionName) {
        this.connectionName = "";
        this.canceled = false;
        this.finished = false;
        this.requestMode = RequestMode.EXT_HTTP_MODE_NORMAL;
        this.requestFormat = RequestFormat.EXT_HTTP_UNKNOWN;
        this.responseCode = 0;
        this.hasAuthCallBack = false;
        this.hasProgressCallBack = false;
        this.hasCommonCallBack = false;
        this.requestBody = "";
        this.timeoutMillis = 0;
        this.timeoutTimer = null;
        this.timeoutTask = null;
        this.timedOut = false;
        urlAddress = normalizeUrl(urlAddress);
        try {
            URL url = new URL(urlAddress);
            this.connection = (HttpURLConnection) url.openConnection();
            this.connection.setUseCaches(false);
            this.sharedCookieStore.applyCookies(this.connection);
            this.connectionName = connectionName;
            Logger.debug("ExtHttpConnection", String.format("Init Connection with URL: %s, Name: %s", new Object[]{urlAddress, connectionName}));
        } catch (MalformedURLException e) {
            Logger.logException("ExtHttpConnection", e);
            this.jniLuaLError(e.getMessage());
        } catch (IOException e) {
            Logger.logException("ExtHttpConnection", e);
            this.jniLuaLError(e.getMessage());
        }
    }

    public static String normalizeUrl(String urlAddress) {
        if(!urlAddress.startsWith("http://") && !urlAddress.startsWith("https://") && !urlAddress.startsWith("market://")) {
            urlAddress = String.format("http://%s", new Object[]{urlAddress});
        }
        return urlAddress;
    }

    /**
     * Must run before the first constructor, which applies cookies from the store; calling it
     * again replaces the store with an empty one.
     */
    public static void initialize() {
        sharedCookieStore = new ConnectionCookieStore();
        initJNI();
    }

    /**
     * Used by downloadToFile to compute a whole percentage in long arithmetic, so 512 of 2048
     * bytes gives 51200/2048 = 25.0. When the length is unknown (getContentLength gives -1), it
     * reports 0. The callback carries an empty array because the data is on disk.
     */
    private void reportProgress(int downloadedSize, int totalSize) {
        final float progressPercent = totalSize > 0?(float)(downloadedSize*100L/totalSize):0.0F;
        Logger.debug("ExtHttpConnection", String.format("callLuaProgressCallback, progressPercent: %f", new Object[]{Float.valueOf(progressPercent)}));
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaProgressCallback(progressPercent, new byte[0]);
            }
        });
    }

    /**
     * Buffers the whole body in memory in 1 KB reads until end of stream or timeout. After a
     * timeout nothing more is dispatched here, because the timer task has already reported.
     * Otherwise the timer is cancelled before any result is posted, so it cannot fire afterwards.
     */
    private void readResponse(int totalSize, InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bufferLength = 0;
        while((bufferLength = inputStream.read(buffer)) != -1 && !this.timedOut) {
            outputStream.write(buffer, 0, bufferLength);
            // Each chunk sends a fresh copy of everything received so far, so the progress
            // callback sees the growing body rather than only the new chunk.
            if(this.hasProgressCallBack) {
                byte[] contentData = outputStream.toByteArray();
                this.reportByteProgress(contentData, totalSize);
            }
        }
        if(!this.timedOut) {
            this.cancelTimeoutTimer();
            if(this.hasCommonCallBack) {
                // The format is guessed from the header only when the caller left it unset through
                // setRequsetFormat.
                if(this.requestFormat.equals(RequestFormat.EXT_HTTP_UNKNOWN)) {
                    String contentType = this.connection.getHeaderField("Content-Type");
                    // A response without a Content-Type is taken as text.
                    this.detectResponseFormat(contentType == null ? "" : contentType);
                }
                byte[] contentData = outputStream.toByteArray();
                this.handleContent(contentData);
            }
        }
        outputStream.close();
        inputStream.close();
    }

    /**
     * An empty body is only logged, so the caller gets no callback at all. Otherwise the format
     * chooses both how the bytes are decoded and which callback receives them.
     */
    private void handleContent(byte[] contentData) {
        if(contentData.length == 0) {
            Logger.debug("ExtHttpConnection", "Connection Get Null Content");
        } else {
            switch(this.requestFormat) {
                case EXT_HTTP_JSON:
                    String jsonString = "";
                    try {
                        // Only NOT_ENCRYPT mode reads the body as plain UTF-8; other modes pass
                        // the raw bytes to the AES helper. Any exception leaves jsonString empty,
                        // which is reported through fail below.
                        if(this.requestMode == RequestMode.EXT_HTTP_MODE_NOT_ENCRYPT) {
                            jsonString = new String(contentData, "UTF-8");
                        } else {
                            jsonString = NetUtils.aesDefaultDecrypt(contentData);
                        }
                    } catch (Exception e) {
                        Logger.logException("ExtHttpConnection", e);
                    }
                    Logger.debug("ExtHttpConnection", "Connection Get JSON: " + jsonString);
                    if(jsonString.length() == 0) {
                        this.fail("Connection get null json, maybe AES Decryption Error");
                    } else {
                        this.dispatchJson(jsonString);
                    }
                    break;
                case EXT_HTTP_TEXT:
                    String textContent = null;
                    try {
                        textContent = new String(contentData, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to the platform default charset.
                        Logger.warn("ExtHttpConnection", "UTF-8 encoding is not supported, will use ISO-Latin-1 or ASCII");
                        textContent = new String(contentData);
                    }
                    Logger.debug("ExtHttpConnection", "Connection Get Text: \n" + textContent);
                    this.dispatchText(textContent);
                    break;
                case EXT_HTTP_BINARY:
                    this.dispatchBinary(contentData);
                    break;
                // Reached while the format is still unknown or for any value not handled above.
                default:
                    this.fail("Error format");
            }
        }
    }

    /**
     * Uses the same percentage rule as reportProgress, computed from the buffered length, and
     * sends the bytes themselves with the callback. The array is captured when this is called, so
     * the GL-thread callback sees that snapshot even if more data arrives first.
     */
    private void reportByteProgress(final byte[] contentData, int totalSize) {
        final float progressPercent = totalSize > 0?(float)(contentData.length*100L/totalSize):0.0F;
        Logger.debug("ExtHttpConnection", String.format("callLuaProgressCallback, progressPercent: %f", new Object[]{Float.valueOf(progressPercent)}));
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaProgressCallback(progressPercent, contentData);
            }
        });
    }

    /**
     * The native release runs later on the GL thread, while the cookie store is cleared at once on
     * the calling thread; initialize must run again before new connections are built.
     */
    public static void release() {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.releaseJNI();
            }
        });
        sharedCookieStore = null;
    }

    /**
     * Writes the body to localFilePath, which setLocalPath must have set, creating missing parent
     * directories and the file first. It reads 10 KB at a time and reports the running byte count.
     * The streams are closed even after a timeout, leaving whatever was written. Only a run that
     * reaches end of stream cancels the timer and reports completion.
     */
    final void downloadToFile(int totalSize, InputStream inputStream) throws IOException {
        int totalBytesRead = 0;
        File localFile = new File(this.localFilePath);
        File localFileDir = localFile.getParentFile();
        if (!localFileDir.exists()) {
            localFileDir.mkdirs();
        }
        if (!localFile.exists()) {
            localFile.createNewFile();
        }
        // FileOutputStream truncates an existing file, so an earlier download at the same path is
        // replaced.
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(localFile));
        byte[] buffer = new byte[10240];
        int bufferLength = 0;
        while((bufferLength = inputStream.read(buffer)) != -1 && !this.timedOut) {
            totalBytesRead += bufferLength;
            outputStream.write(buffer, 0, bufferLength);
            if(this.hasProgressCallBack) {
                this.reportProgress(totalBytesRead, totalSize);
            }
        }
        outputStream.close();
        inputStream.close();
        Logger.debug("ExtHttpConnection", String.format("Connection download file finished, file: %s", new Object[]{this.localFilePath}));
        if(!this.timedOut) {
            this.cancelTimeoutTimer();
            if(this.hasCommonCallBack && !this.timedOut) {
                this.dispatchDownloadComplete();
            }
        }
    }

    /**
     * XML types and unrecognised types become TEXT, JSON and JavaScript types become JSON, and
     * image, audio and octet-stream become BINARY. Prefix matching ignores trailing parameters, so
     * "application/json; charset=utf-8" still gives JSON. Matching is case-sensitive.
     */
    private void detectResponseFormat(String contentType) {
        if(!contentType.startsWith("application/xml") && !contentType.startsWith("text/xml")) {
            if(!contentType.startsWith("application/json") && !contentType.startsWith("text/json") && !contentType.startsWith("application/javascript") && !contentType.startsWith("text/javascript")) {
                if(!contentType.startsWith("image/") && !contentType.startsWith("audio/") &&  !contentType.startsWith("application/octet-stream")) {
                    this.requestFormat = RequestFormat.EXT_HTTP_TEXT;
                } else {
                    this.requestFormat = RequestFormat.EXT_HTTP_BINARY;
                }
            } else {
                this.requestFormat = RequestFormat.EXT_HTTP_JSON;
            }
        } else {
            this.requestFormat = RequestFormat.EXT_HTTP_TEXT;
        }
    }

    /**
     * Each dispatcher posts its native callback to the GL thread; responseCode is read when the
     * runnable runs, not when it is posted.
     */
    private void dispatchBinary(final byte[] contentData) {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaBinaryCallback(ExtHttpConnection.this.responseCode, contentData);
            }
        });
    }

    private void dispatchJson(final String jsonString) {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaJsonCallback(ExtHttpConnection.this.responseCode, jsonString);
            }
        });
    }

    private void dispatchText(final String textContent) {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaTextCallback(ExtHttpConnection.this.responseCode, textContent);
            }
        });
    }

    /**
     * Called by start after the worker thread is launched and does nothing when timeoutMillis is
     * 0, which setTimeOut forces in download mode. The Timer is a daemon, so it does not keep the
     * process alive. If it fires before finished is set, it marks timedOut, disconnects the
     * connection the worker is reading from, and reports the failure when a common callback is
     * requested.
     */
    private void startTimeoutTimer() {
        if(this.timeoutMillis > 0) {
            Logger.debug("ExtHttpConnection", String.format("%s Start Connection Timout Timer, for milliseconds: %d", new Object[]{this.connectionName, Integer.valueOf(this.timeoutMillis)}));
            this.timeoutTimer = new Timer(this.connectionName + "_timeroutTimer", true);
            this.timeoutTask = new TimerTask() {
                public void run() {
                    if(!ExtHttpConnection.this.finished) {
                        ExtHttpConnection.this.timedOut = true;
                        Logger.error("ExtHttpConnection", String.format("Connection Timout for milliseconds: %d, disconnect connection", new Object[]{Integer.valueOf(ExtHttpConnection.this.timeoutMillis)}));
                        ExtHttpConnection.this.connection.disconnect();
                        if(ExtHttpConnection.this.hasCommonCallBack) {
                            ExtHttpConnection.this.fail("Connection Timout");
                        }
                    }

                }
            };
            this.timeoutTimer.schedule(this.timeoutTask, this.timeoutMillis);
        }

    }

    /**
     * A null message, such as one from an exception that has none, becomes "server error". The
     * error callback is posted whether or not the connection was cancelled; canceled only controls
     * the log line.
     */
    final void fail(String errorMsg) {
        if(errorMsg == null) {
            errorMsg = "server error";
        }
        if(!this.canceled) {
            Logger.error("ExtHttpConnection", "Connection failed without initiative cancellation, errorMsg: " + errorMsg);
        }
        final String errMessage = errorMsg;
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaErrorCallback(ExtHttpConnection.this.responseCode, errMessage);
            }
        });
    }

    /**
     * Marks the request finished before cancelling, so a task that already started checks finished
     * and returns without disconnecting. A second call finds both fields null and only sets
     * finished again.
     */
    final void cancelTimeoutTimer() {
        this.finished = true;
        Logger.debug("ExtHttpConnection", "Cancel TimeOut Timer " + this.connectionName);
        if(this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        }
        if(this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer.purge();
            this.timeoutTimer = null;
        }
    }

    private void dispatchDownloadComplete() {
        GameActivity.instance.glView.runOnGLThread(new Runnable() {
            public void run() {
                ExtHttpConnection.this.jniCallLuaDownloadCallback(ExtHttpConnection.this.responseCode, ExtHttpConnection.this.localFilePath);
            }
        });
    }

    private static native void initJNI();

    /**
     * The intent is started from a runnable posted to the main handler. Market links open
     * directly; other links open through a chooser titled with the open_url_tip string.
     */
    public static void openURL(String urlAddress) {
        Logger.info("ExtHttpConnection", "openURL: " + urlAddress);
        final String openURL = normalizeUrl(urlAddress);
        GameActivity.mainHandler.post(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openURL));
                    if(openURL.indexOf("market://") != -1) {
                        GameActivity.instance.startActivity(intent);
                    } else {
                        GameActivity.instance.startActivity(Intent.createChooser(intent, GameActivity.instance.getString(ResourceUtils.getStringId("open_url_tip"))));
                    }
                } catch (Exception e) {
                    // Fall back to the web store page when the market link cannot be opened
                    if(openURL.indexOf("market://") != -1) {
                        String storePage = "http://play.google.com/store/apps/details?";
                        String storeUrl = storePage + openURL.substring("market://details?".length());
                        Intent storeIntent = new Intent("android.intent.action.VIEW", Uri.parse(storeUrl));
                        GameActivity.instance.startActivity(Intent.createChooser(storeIntent, GameActivity.instance.getString(ResourceUtils.getStringId("open_url_tip"))));
                    } else {
                        Logger.logException("ExtHttpConnection", e);
                    }
                }

            }
        });
    }

    static native void releaseJNI();

    /**
     * The dispatchers invoke these native callbacks only from runnables on the GL thread, whereas
     * jniLuaLError is called directly from the constructor on the caller's thread.
     */
    public native void jniCallLuaBinaryCallback(int respondCode, byte[] contentData);

    public native void jniCallLuaDownloadCallback(int respondCode, String destPath);

    public native void jniCallLuaErrorCallback(int respondCode, String errorMsg);

    public native void jniCallLuaJsonCallback(int respondCode, String jsonString);

    public native void jniCallLuaProgressCallback(float progressPercent, byte[] contentData);

    public native void jniCallLuaTextCallback(int respondCode, String textContent);

    public native void jniLuaLError(String errorMsg);

    /**
     * The timeout timer is not cancelled here, and canceled is set only after disconnecting and
     * logging.
     */
    public void cancle() {
        this.connection.disconnect();
        Logger.warn("ExtHttpConnection", String.format("Canceling connection: Method: %s, URL: %s", new Object[]{this.connection.getRequestMethod(), this.connection.getURL().toExternalForm()}));
        this.canceled = true;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setHasAuthCallBack(boolean _hasAuthCallBack) {
        this.hasAuthCallBack = _hasAuthCallBack;
    }

    public void setHasCommonCallBack(boolean _hasCommonCallBack) {
        this.hasCommonCallBack = _hasCommonCallBack;
    }

    public void setHasProgressCallBack(boolean _hasProgressCallBack) {
        this.hasProgressCallBack = _hasProgressCallBack;
    }

    public void setHeaderValue(String key, String value) {
        Logger.debug("ExtHttpConnection", String.format("Connection Set Header: %s, Value: %s", new Object[]{key, value}));
        this.connection.setRequestProperty(key, value);
    }

    /**
     * The path is relative to the storage root, so "maps/a.bin" becomes the storage path followed
     * by "/maps/a.bin".
     */
    public void setLocalPath(String path) {
        this.localFilePath = SystemInfo.getStoragePath() + "/" + path;
        Logger.debug("ExtHttpConnection", "Connection Set LocalPath: " + this.localFilePath);
    }

    /**
     * Takes effect only if the method is already POST, so setRequestMethod must be called first;
     * otherwise the body is dropped. It declares fixed-length streaming from the byte count, and
     * start writes the body only when output is enabled and the body is non-empty.
     */
    public void setRequestBody(String body) {
        if(this.connection.getRequestMethod().equals("POST")) {
            this.connection.setDoOutput(true);
            this.connection.setFixedLengthStreamingMode(body.getBytes().length);
            this.requestBody = body;
            Logger.debug("ExtHttpConnection", String.format("Connection set body: %s, length: %d", new Object[]{body, Integer.valueOf(body.getBytes().length)}));
        }
    }

    /**
     * The method is upper-cased, so "post" works; an unsupported method prints the stack trace and
     * keeps the previous method.
     */
    public void setRequestMethod(String method) {
        try {
            this.connection.setRequestMethod(method.toUpperCase());
            Logger.debug("ExtHttpConnection", "Connection set method: " + method.toUpperCase());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode controls how start reads the response and what setTimeOut stores, so set it before
     * setTimeOut.
     */
    public void setRequestMode(int mode) {
        this.requestMode = RequestMode.fromValue(mode);
        Logger.debug("ExtHttpConnection", "Connection Set Mode: " + this.requestMode.name());
    }

    public void setRequsetFormat(int format) {
        this.requestFormat = RequestFormat.fromValue(format);
        Logger.debug("ExtHttpConnection", "Connection Set Format: " + this.requestFormat.name());
    }

    /**
     * Converts seconds to milliseconds with truncation: 2.5 gives 2500, and 0.0005 gives 0, which
     * disables the timer. Download mode forces 0, and the result depends on the mode at the time
     * of the call.
     */
    public void setTimeOut(double timeout) {
        switch(this.requestMode) {
            case EXT_HTTP_MODE_NOT_ENCRYPT:
            case EXT_HTTP_MODE_NORMAL:
                this.timeoutMillis = (int)(timeout * 1000);
                break;
            case EXT_HTTP_MODE_DOWNLOAD:
                this.timeoutMillis = 0;
        }

        Logger.debug("ExtHttpConnection", "Connection Set timeout: " + timeout);
    }

    /**
     * On API levels above 13 it sends a "Connection: close" header. The worker thread takes the
     * connection's name, and the timer is scheduled on the calling thread only after the thread is
     * launched.
     */
    public void start() {
        if(Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
            this.connection.setRequestProperty("Connection", "close");
        }

        Logger.info("ExtHttpConnection", "Start to connnect " + this.connectionName);
        (new Thread(this.connectionName) {
            public void run() {
                try {
                    ExtHttpConnection.this.connection.connect();
                    // Output is enabled only by setRequestBody for POST requests, so other methods
                    // never upload.
                    if(ExtHttpConnection.this.connection.getDoOutput() && ExtHttpConnection.this.requestBody.length() > 0) {
                        Logger.info("ExtHttpConnection", String.format("Connection Need Upload Data String: %s", new Object[]{ExtHttpConnection.this.requestBody}));
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ExtHttpConnection.this.connection.getOutputStream(), "UTF-8"));
                        writer.write(ExtHttpConnection.this.requestBody);
                        writer.close();
                    }

                    // Returns -1 when the server sends no length, which both progress methods
                    // treat as unknown and report as 0.
                    int contentLength = ExtHttpConnection.this.connection.getContentLength();
                    // Getting the status waits for the response headers, so it follows the body
                    // upload above.
                    ExtHttpConnection.this.responseCode = ExtHttpConnection.this.connection.getResponseCode();
                    if(ExtHttpConnection.this.connection.getHeaderField("Set-Cookie") != null) {
                        sharedCookieStore.storeCookies(ExtHttpConnection.this.connection);
                    }

                    Logger.warn("ExtHttpConnection", "Connection get Content-Lenght: " + contentLength);
                    Logger.debug("ExtHttpConnection", "Connection get Content-Type: " + ExtHttpConnection.this.connection.getContentType());
                    Logger.debug("ExtHttpConnection", "Connection get Respond-Code: " + ExtHttpConnection.this.responseCode);

                    InputStream inputStream = null;
                    try{
                        // For status codes of 400 and above, getInputStream throws; the error
                        // stream still lets that body be read and dispatched with its status code.
                        inputStream = ExtHttpConnection.this.connection.getInputStream();
                    } catch (Exception e) {
                        Logger.logException("ExtHttpConnection", e);
                        inputStream = ExtHttpConnection.this.connection.getErrorStream();
                    }

                    if(inputStream == null) {
                        throw new RuntimeException("Connection Content Null");
                    } else {
                        String contentEncoding = ExtHttpConnection.this.connection.getContentEncoding();
                        if(contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                            inputStream = new GZIPInputStream(inputStream);
                        } else {
                            Logger.warn("ExtHttpConnection", "Connection Content Not Gzipped");
                        }

                        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        // Any other mode reads nothing and dispatches nothing.
                        switch(ExtHttpConnection.this.requestMode) {
                            case EXT_HTTP_MODE_NOT_ENCRYPT:
                            case EXT_HTTP_MODE_NORMAL:
                                ExtHttpConnection.this.readResponse(contentLength, bufferedInputStream);
                                break;
                            case EXT_HTTP_MODE_DOWNLOAD:
                                ExtHttpConnection.this.downloadToFile(contentLength, bufferedInputStream);
                        }
                    }

                } catch (Exception e) {
                    // Any exception from the worker lands here. After a timeout the timer has
                    // already reported, so no second error is posted.
                    if(!ExtHttpConnection.this.timedOut) {
                        ExtHttpConnection.this.cancelTimeoutTimer();
                        if(ExtHttpConnection.this.hasCommonCallBack) {
                            ExtHttpConnection.this.fail(e.getMessage());
                        }
                    }

                    Logger.logException("ExtHttpConnection", e);
                }
            }
        }).start();
        this.startTimeoutTimer();
    }
}
