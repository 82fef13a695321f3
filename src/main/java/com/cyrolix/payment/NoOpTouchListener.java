package com.cyrolix.payment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes no touch, so the field still gets its click.
 */
final class NoOpTouchListener implements View.OnTouchListener {
	NoOpTouchListener(OrderActivity activity) {
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
