/*
 * A response listener whose four callbacks are all empty, so a request given it ignores data,
 * events, progress and results. The MessageView reference it keeps is never read here.
 */
package com.bridetra.platform.view.activity;

import com.bridetra.platform.net.ResponseListener;
import com.bridetra.platform.net.ResponseListener.Event;
import com.bridetra.platform.protocol.ResponseBase;

class NoOpCallback implements ResponseListener {

	final MessageView panel;

	NoOpCallback(MessageView messageView) {
		this.panel = messageView;
	}

	@Override
	public void onData(int flag, ResponseBase response, int eventID) {

	}

	@Override
	public void onEvent(Event event, int eventId) {

	}

	@Override
	public void onProgress(long current, long total, int eventId) {

	}

	@Override
	public void onResult(int flag, int eventId, int code, String msg) {

	}

}
