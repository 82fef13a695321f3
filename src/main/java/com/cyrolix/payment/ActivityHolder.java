package com.cyrolix.payment;

import android.content.DialogInterface;

/**
 * The final message's button: finishes the payment of activity on a BackgroundThread.
 */
final class ActivityHolder implements DialogInterface.OnClickListener {
	OrderActivity activity;

	ActivityHolder(OrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new BackgroundThread(this).start();
	}
}
