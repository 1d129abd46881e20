package com.bridetra.platform.net;

import com.bridetra.platform.protocol.ResponseBase;

/**
 * Hears one platform request on the main thread. flag is the request code. onData brings a
 * successful answer; onResult a failure: 504 time-out, 1001 no network, or the server's code
 * (1004 session expired, 1089 already claimed, 1091 expired, ...) with its message. The
 * platform's requests report no events or progress.
 */
public interface ResponseListener {

	/**
	 * With no constants, onEvent can only ever receive null.
	 */
	enum Event {
	}

	void onData(int flag, ResponseBase response, int eventId);

	void onEvent(Event event, int eventId);

	/**
	 * RequestManager never calls onEvent or onProgress.
	 */
	void onProgress(long current, long total, int eventId);

	void onResult(int flag, int eventId, int code, String msg);
}
