/*
 * Holds one raw List for a channel info response; the constructor and setter store the given
 * reference, and the getter returns it without copying.
 */
package com.fenberix.im.sdk.lib.model.channel;

import java.util.List;

public class ImChannelGetInfoResp {
	
	private List xGame_channels;

	public ImChannelGetInfoResp(List xGame_channels) {
		super();
		this.xGame_channels = xGame_channels;
	}

	public List getxGame_channels() {
		return xGame_channels;
	}

	public void setxGame_channels(List xGame_channels) {
		this.xGame_channels = xGame_channels;
	}

	@Override
	public String toString() {
		return "ImChannelGetInfoResp [xGame_channels=" + xGame_channels + "]";
	}
	
	

}
