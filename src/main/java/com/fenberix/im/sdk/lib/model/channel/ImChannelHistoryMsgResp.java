/*
 * Wraps a raw List of history messages; the reference passed in is stored and returned as is, so
 * element types are unchecked.
 */
package com.fenberix.im.sdk.lib.model.channel;

import java.util.List;

public class ImChannelHistoryMsgResp {
	
	private List histoyMsg;

	public ImChannelHistoryMsgResp(List histoyMsg) {
		super();
		this.histoyMsg = histoyMsg;
	}

	public List getHistoyMsg() {
		return histoyMsg;
	}

	public void setHistoyMsg(List histoyMsg) {
		this.histoyMsg = histoyMsg;
	}

	@Override
	public String toString() {
		return "ImChannelHistoryMsgResp [histoyMsg=" + histoyMsg + "]";
	}
	
	
}
