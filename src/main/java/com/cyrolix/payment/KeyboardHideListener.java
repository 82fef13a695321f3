/*
 * Hides the soft keyboard from the window of whichever view fired the editor action, so one
 * listener serves any field it is set on.
 */
package com.cyrolix.payment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Hides the soft keyboard when the field's editor action comes.
 */
final class KeyboardHideListener implements TextView.OnEditorActionListener {
	private OrderActivity activity;

	KeyboardHideListener(OrderActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Returning true marks the action as handled, so the editor skips its own default handling
		// of it.
		return true;
	}
}
