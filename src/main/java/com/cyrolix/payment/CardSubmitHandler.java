package com.cyrolix.payment;

import android.os.Message;

/**
 * A registration that the gateway refused or could not take: shows why and leaves the form (state
 * 1) for another try.
 */
final class CardSubmitHandler extends RefreshHandler {
	CardSubmitHandler(OrderActivity activity) {
		super(activity);
	}

	public final void handleMessage(Message msg) {
		activity.state = 1;
		super.handleMessage(msg);
	}
}
