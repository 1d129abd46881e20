package com.fenberix.im.sdk.lib.event;

/**
 * One decoded IM packet: the command it answers and its result.
 */
public class MessageEvent {

	/**
	 * Both fields are fixed at construction. respInfo is stored as given, null included.
	 */
	private final int cmdType;
	private final RespInfo respInfo;

	public MessageEvent(int cmdType, RespInfo respInfo) {
		this.cmdType = cmdType;
		this.respInfo = respInfo;
	}

	public int getCmdType() {
		return cmdType;
	}

	public RespInfo getRespInfo() {
		return respInfo;
	}
}
