package com.bridetra.platform.protocol;

/**
 * The platform server's answer: code 0 is success, any other code comes with its message.
 * Answers that carry data extend it with their own fields.
 */
public class ResponseBase {

	/**
	 * This stays 0 when the JSON has no code, which reads as success.
	 */
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
