/*
 * Keeps the panel's helperService field in step with the remote service binding. On connect it
 * wraps the IBinder as a RemoteService proxy, and on disconnect it sets the field back to null.
 */
package com.bridetra.platform.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bridetra.ipc.remote.service.binder.RemoteService;

class HostConnection implements ServiceConnection {
	final ActivityView panel;

	HostConnection(final ActivityView activity) {
		this.panel = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		panel.helperService = RemoteService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		panel.helperService = null;
	}
}
