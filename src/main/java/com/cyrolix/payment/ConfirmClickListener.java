package com.cyrolix.payment;

import android.content.DialogInterface;

/**
 * The agreement dialog's button; the dialog closes by itself.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	ConfirmClickListener(AgreementDialogListener owner) {
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
