/*
 * Base handler bound to the main looper. Subclasses such as CardSubmitHandler change
 * activity.state and then call this handleMessage to show the message.
 */
package com.cyrolix.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows activity.dialogMessage.
 */
class RefreshHandler extends Handler {
	final OrderActivity activity;

	RefreshHandler(OrderActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.showMessageDialog();
	}
}
