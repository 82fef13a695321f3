/*
 * Stores the clicked field in activity.dialogEdit before calling showDialog(0), so the dialog that
 * opens can find that field there; KeypadTest shows the digits landing in the code field.
 */
package com.cyrolix.payment;

import android.view.View;
import android.widget.EditText;

/**
 * Opens the keypad (dialog 0) on the clicked field.
 */
final class ShowInputDialogListener implements View.OnClickListener {
	private OrderActivity activity;
	private EditText field;

	ShowInputDialogListener(OrderActivity activity, EditText field, int inputType) {
		this.activity = activity;
		this.field = field;
	}

	public final void onClick(View v) {
		activity.dialogEdit = field;
		activity.showDialog(0);
	}
}
