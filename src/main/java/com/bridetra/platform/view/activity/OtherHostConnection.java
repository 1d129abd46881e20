/*
 * Keeps the GiftsView's userService field in step with the remote service binding. On connect it
 * wraps the IBinder as a RemoteService proxy, and on disconnect it resets the field to null.
 */
package com.bridetra.platform.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bridetra.ipc.remote.service.binder.RemoteService;

class OtherHostConnection implements ServiceConnection {
	final GiftsView panel;

	OtherHostConnection(final GiftsView giftsView) {
		this.panel = giftsView;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		panel.userService = RemoteService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		panel.userService = null;
	}
}
