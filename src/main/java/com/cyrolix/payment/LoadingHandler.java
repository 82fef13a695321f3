/*
 * Shows the progress dialog on the main looper and keeps it in activity.progressDialog before
 * startPayment runs, so that FinishHandler can later dismiss it and clear it.
 */
package com.cyrolix.payment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Opens the progress dialog and starts loading the order.
 */
final class LoadingHandler extends Handler {
	private OrderActivity activity;

	LoadingHandler(OrderActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		activity.progressDialog = ProgressDialog.show(activity, null, "请稍候...");
		OrderActivity.startPayment(activity);
	}
}
