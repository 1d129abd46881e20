/*
 * Stand-in for the helper app's binder glue (not in this repository): Stub.asInterface turns the
 * bound service's binder into a DKUserService, the local object when the service runs in this
 * process, else a proxy that sends each call through the binder.
 */
package com.bridetra.ipc.remote.service.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridetra.game.helper.ex.uservice.DKUserService;

public interface RemoteService {

	abstract class Stub {

		public static DKUserService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DKUserService.DESCRIPTOR);
			if (local instanceof DKUserService) {
				return (DKUserService) local;
			}
			return new Proxy(binder);
		}
	}

	class Proxy implements DKUserService {

		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public int execute(int type, String data) throws RemoteException {
			Parcel request = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				request.writeInterfaceToken(DKUserService.DESCRIPTOR);
				request.writeInt(type);
				request.writeString(data);
				remote.transact(IBinder.FIRST_CALL_TRANSACTION, request, reply, 0);
				reply.readException();
				return reply.readInt();
			} finally {
				reply.recycle();
				request.recycle();
			}
		}
	}
}
