/*
 * Stands in for the platform's game package server (where game packages and diff packages are
 * downloaded from): a small HTTP server on 127.0.0.1 that serves the packages it is given, with
 * Range requests for resumed downloads. Its port comes from the setting dk.package.port (0, the
 * default, takes a free one); it stops by itself after dk.package.lifetime seconds (120).
 */
package com.bridetra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageServer {
    private static final int CHUNK = 4096;

    private final Map<String, byte[]> packages = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;
    private final Timer timer = new Timer("package-server-stop", true);
    private volatile int chunkDelayMillis;

    public PackageServer() throws IOException {
        int port = Integer.getInteger("dk.package.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        }, 1000L * Integer.getInteger("dk.package.lifetime", 120));
    }

    /**
     * Stores a package under name (null takes it away); returns the URL it is downloaded from.
     */
    public String put(String name, byte[] data) {
        if (data == null) {
            packages.remove("/" + name);
        } else {
            packages.put("/" + name, data);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * Slows the answers down: a pause of this many milliseconds after every 4 KB.
     */
    public void setChunkDelay(int millis) {
        chunkDelayMillis = millis;
    }

    public void stop() {
        timer.cancel();
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] data = packages.get(exchange.getRequestURI().getPath());
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(data.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        // A length of -1 tells the client that no body follows.
        exchange.sendResponseHeaders(range != null ? 206 : 200, data.length > from ? data.length - from : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = from; at < data.length; at += CHUNK) {
                out.write(data, at, Math.min(CHUNK, data.length - at));
                out.flush();
                if (chunkDelayMillis > 0) {
                    Thread.sleep(chunkDelayMillis);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }
}
