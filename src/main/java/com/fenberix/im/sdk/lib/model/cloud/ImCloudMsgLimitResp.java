/*
 * Holds a message limit reply's status, reason and type, set by the constructor; with status 1 and
 * null strings it prints status=1, reason=null, type=null.
 */
package com.fenberix.im.sdk.lib.model.cloud;

/**
 * Message limit reply.
 */
public class ImCloudMsgLimitResp {

	private int status;
	private String reason;
	private String type;

	public ImCloudMsgLimitResp(int status, String reason, String type) {
		this.status = status;
		this.reason = reason;
		this.type = type;
	}

	@Override
	public String toString() {
		return "ImCloudMsgLimitResp [status=" + status + ", reason=" + reason + ", type=" + type + "]";
	}
}
