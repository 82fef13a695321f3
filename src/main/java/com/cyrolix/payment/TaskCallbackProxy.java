/*
 * Marshals onTaskProgress into a Parcel and sends it through the remote binder's transact. It
 * writes the interface token of TaskCallbackStub.DESCRIPTOR first and the status int after it.
 */
package com.cyrolix.payment;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The caller's side of a TaskCallback that lives behind a remote binder.
 */
final class TaskCallbackProxy implements TaskCallback {
	private IBinder remote;

	TaskCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onTaskProgress(int status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(TaskCallbackStub.DESCRIPTOR);
			data.writeInt(status);
			remote.transact(TaskCallbackStub.TRANSACTION_onTaskProgress, data, reply, 0);
			// Rethrows any exception the remote side wrote into the reply; the finally block still
			// recycles both parcels.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
