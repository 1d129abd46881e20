/*
 * Runs every request on one background thread, so requests go out one at a time in call order, and
 * hands the outcome to the listener on the main thread. sendRequest numbers the call, posts the
 * body, parses the answer as the class its code picks, and turns thrown errors into 504 or 1001.
 */
package com.bridetra.platform.net;

import android.os.Handler;
import android.os.Looper;

import com.bridetra.platform.DKPlatform;
import com.bridetra.platform.protocol.ResponseBase;
import com.bridetra.platform.ui.entity.ActivityResponse;
import com.bridetra.platform.ui.entity.GiftsResponse;
import com.bridetra.platform.ui.entity.ListResponse;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the platform's requests: the body (JSON) is posted to the URL with the request code and
 * the login session as headers, and the listener hears the answer on the main thread. A URL
 * given as a path goes to the platform server, whose address is the setting "bridetra.server";
 * with none set, such a request fails as one without network.
 */
public class RequestManager {

	/**
	 * Codes whose answers parse as their own response class; any other code parses as plain
	 * ResponseBase.
	 */
	public static final int CODE_MESSAGE_LIST = 12;
	public static final int CODE_ACTIVITY_LIST = 20;
	public static final int CODE_GIFTS = 21;
	private static final RequestManager INSTANCE = new RequestManager();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	/**
	 * Counts calls: the first gets id 1, and each id returns to the listener with its answer.
	 */
	private int lastEventId;

	public static RequestManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The URL a platform URL stands for: a path is taken on the platform server.
	 */
	public static String resolve(String url) {
		String server = System.getProperty("bridetra.server");
		// Example: with the setting "S", "/gifts" becomes "S/gifts"; a full URL, a null url or no
		// setting is returned unchanged.
		if (url != null && url.startsWith("/") && server != null) {
			return server + url;
		}
		return url;
	}

	public void sendRequest(final String url, final int code, final String body,
			final ResponseListener listener) {
		// The id and the session are read on the calling thread, before the task is queued.
		final int eventId = ++lastEventId;
		final String session = DKPlatform.getInstance().getAccount().getSession();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ResponseBase response = null;
				int failure = 0;
				try {
					response = gson.fromJson(post(resolve(url), code, session, body), typeOf(code));
				} catch (SocketTimeoutException e) {
					failure = 504;
				} catch (IOException | RuntimeException e) {
					failure = 1001;
				}
				final ResponseBase answer = response;
				// Example: a timeout gives 504; an empty body parses to null without throwing and
				// still gives 1001.
				final int error = answer == null && failure == 0 ? 1001 : failure;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (error != 0) {
							listener.onResult(code, eventId, error, null);
						} else if (answer.getCode() != 0) {
							listener.onResult(code, eventId, answer.getCode(), answer.getMsg());
						} else {
							listener.onData(code, answer, eventId);
						}
					}
				});
			}
		});
	}

	private static Class<? extends ResponseBase> typeOf(int code) {
		switch (code) {
		case CODE_MESSAGE_LIST:
			return ListResponse.class;
		case CODE_ACTIVITY_LIST:
			return ActivityResponse.class;
		case CODE_GIFTS:
			return GiftsResponse.class;
		default:
			return ResponseBase.class;
		}
	}

	private static String post(String url, int code, String session, String body)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// If either 15-second limit runs out, a SocketTimeoutException is thrown, which
			// becomes 504.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("code", String.valueOf(code));
			if (session != null) {
				connection.setRequestProperty("session", session);
			}
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes this throw IOException, so such answers give 1001 without
			// their body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and failure alike.
			connection.disconnect();
		}
	}
}
