/*
 * Calls MyService's binder the way another process would: it writes the interface token and the
 * arguments into a Parcel, then reads the reply. The tests check the one-shot result, the
 * callbacks the service accepts, the descriptor check and a round trip through a TaskCallback
 * proxy.
 */
package com.cyrolix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	/**
	 * This token is written first in every call; a different token is refused with
	 * SecurityException.
	 */
	static final String DESCRIPTOR = "com.cyrolix.payment.PayApiIFC";

	/**
	 * A local TaskCallback stub that keeps the last status it received, so the proxy test can see
	 * the value arrive.
	 */
	static class Callback extends TaskCallbackStub {
		/**
		 * Stays -1 until a call arrives.
		 */
		int status = -1;

		public void onTaskProgress(int status) {
			this.status = status;
		}

		public IBinder asBinder() {
			return this;
		}
	}

	private static IBinder bind() {
		return Robolectric.buildService(MyService.class).create().get().onBind(new Intent());
	}

	/** A call as a remote caller makes it: the descriptor, the arguments, then the reply. */
	private static Parcel call(IBinder service, int code, String descriptor, Object... args)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		for (Object arg : args) {
			// An Integer goes as an int, a binder as a strong binder and anything else as a
			// string, matching the argument types of the transactions used here.
			if (arg instanceof Integer) {
				data.writeInt((Integer) arg);
			} else if (arg instanceof IBinder) {
				data.writeStrongBinder((IBinder) arg);
			} else {
				data.writeString((String) arg);
			}
		}
		assertTrue(service.transact(code, data, reply, 0));
		reply.readException();
		return reply;
	}

	private static String query(IBinder service) throws RemoteException {
		return call(service, PayApiStub.TRANSACTION_queryPayInfo, DESCRIPTOR, "13800000000").readString();
	}

	@Test
	public void callerGetsTheFinishedPaymentOnce() throws Exception {
		// paymentDone is static and shared with other tests, so it is reset first.
		MyService.paymentDone = false;
		IBinder service = bind();
		assertNull(query(service));
		for (int payment = 0; payment < 2; payment++) {
			OrderActivity activity = Screen.open(null);
			// Back on a screen opened without a url ends the payment with code "1". The loop shows
			// that each result is handed out once, and then null follows.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("1", query(service));
			assertNull(query(service));
		}

		// A false flag (0) with error 7 stores "7"; with a true flag (1) the error code is ignored
		// and "0" is stored.
		call(service, PayApiStub.TRANSACTION_notifyPayResult, DESCRIPTOR, 0, 7, "declined");
		assertEquals("7", query(service));
		call(service, PayApiStub.TRANSACTION_notifyPayResult, DESCRIPTOR, 1, 0, "ok");
		assertEquals("0", query(service));
	}

	@Test
	public void serviceTakesCallbacksAndChecksTheDescriptor() throws Exception {
		IBinder service = bind();
		call(service, PayApiStub.TRANSACTION_setCallBack, DESCRIPTOR, new Callback());
		call(service, PayApiStub.TRANSACTION_setPayCode, DESCRIPTOR, new Callback());
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		// INTERFACE_TRANSACTION answers with the descriptor string.
		service.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
		assertEquals(DESCRIPTOR, reply.readString());
		// The same query under another token is refused.
		assertThrows(SecurityException.class, () -> call(service,
				PayApiStub.TRANSACTION_queryPayInfo, "com.example.Other", "13800000000"));
	}

	@Test
	public void remoteCallbackReachesTheStub() throws Exception {
		Callback stub = new Callback();
		// asInterface returns a local stub itself. A plain Binder that only forwards transact is
		// not local, so it gets a proxy around it and the call takes the Parcel path.
		assertSame(stub, TaskCallbackStub.asInterface(stub));
		IBinder remote = new Binder() {
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
					throws RemoteException {
				return stub.transact(code, data, reply, flags);
			}
		};
		TaskCallback proxy = TaskCallbackStub.asInterface(remote);
		assertSame(remote, proxy.asBinder());
		// 42 is written by the proxy, forwarded, read by the stub and stored in status.
		proxy.onTaskProgress(42);
		assertEquals(42, stub.status);
	}
}
