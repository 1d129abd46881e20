package com.fenberix.im.sdk.lib.event;

/**
 * Result of one IM command: code 0 for success or 1 for failure, and the decoded body.
 */
public class RespInfo {

	/**
	 * 0 by default, which reads as success until setResultCode runs.
	 */
	private int resultCode;
	private Object resultBody;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Object getResultBody() {
		return resultBody;
	}

	public void setResultBody(Object resultBody) {
		this.resultBody = resultBody;
	}
}
