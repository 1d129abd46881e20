package com.fenberix.im.sdk.lib.event;

import java.util.EventListener;

/**
 * Receives the events that MessageEventSource publishes for each decoded IM packet.
 */
public interface MessageEventListener extends EventListener {

	/**
	 * Called on the thread that calls notifyMessageEvent, with the source's lock not held.
	 */
	void handleMessageEvent(MessageEvent event);
}
