package com.fenberix.im.sdk.lib.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide source of IM events: every registered listener gets each published event.
 */
public class MessageEventSource {

	/**
	 * Created with the class, so every caller shares one listener list.
	 */
	private static final MessageEventSource singleton = new MessageEventSource();

	private final List<MessageEventListener> listeners = new ArrayList<MessageEventListener>();

	public static MessageEventSource getSingleton() {
		return singleton;
	}

	/**
	 * Registering the same listener again does nothing, so it still gets each event once.
	 */
	public synchronized void addMessageEventListener(MessageEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removing a listener that is not registered does nothing.
	 */
	public synchronized void removeMessageEventListener(MessageEventListener listener) {
		listeners.remove(listener);
	}

	public void notifyMessageEvent(MessageEvent event) {
		// A copy, so a listener may unregister itself while the event is handed out.
		List<MessageEventListener> copy;
		synchronized (this) {
			copy = new ArrayList<MessageEventListener>(listeners);
		}
		// Runs outside the lock, so listeners may register or unregister freely. A listener
		// removed mid-loop still gets this event. An exception from a listener stops the rest.
		for (MessageEventListener listener : copy) {
			listener.handleMessageEvent(event);
		}
	}
}
