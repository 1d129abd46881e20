/*
 * Keeps cookies by name in insertion order. storeCookies reads a response's Set-Cookie headers,
 * and applyCookies writes the live ones as a single Cookie header, so it must run before the
 * connection connects. Both methods are synchronized on the store.
 */
package com.minelor.spartanwar.utils.network;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies the game's server set, sent back with every later request.
 */
public class ConnectionCookieStore {
    /**
     * Keyed by name alone, so a cookie with the same name from another domain or path replaces the
     * earlier one.
     */
    private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();

    public synchronized void applyCookies(HttpURLConnection connection) {
        StringBuilder header = new StringBuilder();
        Iterator<HttpCookie> it = cookies.values().iterator();
        while (it.hasNext()) {
            HttpCookie cookie = it.next();
            // Expired cookies are dropped while the header is built, through the iterator so the
            // map is not changed under it.
            if (cookie.hasExpired()) {
                it.remove();
                continue;
            }
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        // With no live cookies, no Cookie header is set at all.
        if (header.length() > 0) {
            connection.setRequestProperty("Cookie", header.toString());
        }
    }

    public synchronized void storeCookies(HttpURLConnection connection) {
        List<String> headers = new ArrayList<String>();
        // Header names are case-insensitive; the map need not be.
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if ("Set-Cookie".equalsIgnoreCase(field.getKey())) {
                headers.addAll(field.getValue());
            }
        }
        for (String header : headers) {
            try {
                for (HttpCookie cookie : HttpCookie.parse(header)) {
                    if (cookie.hasExpired()) {
                        // A cookie that arrives already expired, e.g. with Max-Age=0, deletes the
                        // stored cookie of that name.
                        cookies.remove(cookie.getName());
                    } else {
                        cookies.put(cookie.getName(), cookie);
                    }
                }
            } catch (IllegalArgumentException e) {
                // A malformed header sets nothing.
            }
        }
    }
}
