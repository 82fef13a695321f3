package com.cyrolix.payment;

import android.content.DialogInterface;

/**
 * The message dialog's button; the dialog closes by itself.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener(OrderActivity activity) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
