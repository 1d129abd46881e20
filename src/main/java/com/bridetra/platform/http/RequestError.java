package com.bridetra.platform.http;

/**
 * A failed platform request: the server's message.
 */
public class RequestError {

	private final String errorString;

	/**
	 * The message is stored as given, null included, and never parsed.
	 */
	public RequestError(String errorString) {
		this.errorString = errorString;
	}

	public String getErrorString() {
		return errorString;
	}
}
