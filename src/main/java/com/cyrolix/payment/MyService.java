/*
 * Keeps one payment result in static fields that every binder returned by onBind shares.
 */
package com.cyrolix.payment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the result of the finished payment to a bound caller.
 */
public class MyService extends Service {
	static boolean paymentDone;
	static String resultCode;

	@Override
	public IBinder onBind(Intent intent) {
		return new PayApiStub() {
			public String queryPayInfo(String mobile) {
				if (!paymentDone) {
					return null;
				}
				String code = resultCode;
				// Clearing both fields makes the result one-shot: a second query returns null
				// until notifyPayResult or a finished payment sets a new one.
				paymentDone = false;
				resultCode = null;
				return code;
			}

			public void notifyPayResult(boolean bSuccess, int errorcode, String message) {
				resultCode = bSuccess ? "0" : String.valueOf(errorcode);
				paymentDone = true;
			}
		};
	}
}
