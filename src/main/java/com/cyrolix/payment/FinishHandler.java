/*
 * Runs on the main looper once the gateway's answer has set activity.state. It first closes and
 * clears the progress dialog, then does one of two things. Either it shows the final message,
 * whose button starts finishing the payment, or it rebuilds activity.hiddenLayout with the order
 * title and the form that fits the state. The form views are fields of the activity, so every
 * rebuild puts the same view objects into the layout again.
 */
package com.cyrolix.payment;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

/**
 * Closes the progress dialog, then shows the final message (state 2) or the order screen with the
 * form of the state: 0 the verification code, 1 the registration form.
 */
final class FinishHandler extends Handler {
	private OrderActivity activity;

	FinishHandler(OrderActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			// Cleared so that a later message skips the dismiss instead of reaching a dialog that
			// is already gone.
			activity.progressDialog = null;
		}
		if (activity.state == 2) {
			new AlertDialog.Builder(activity).setMessage(activity.resultMessage).setCancelable(false)
					.setPositiveButton("确定", new ActivityHolder(activity)).show();
			// Returns so that the order form is not rebuilt behind the final message.
			return;
		}
		LinearLayout form = activity.hiddenLayout;
		// The same views are added again on each call, and a view that still had a parent would be
		// refused by addView, so the old children go first.
		form.removeAllViews();
		form.setOrientation(LinearLayout.VERTICAL);
		activity.titleView.setText(OrderActivity.buildOrderInfo(activity));
		form.addView(activity.titleView, activity.wrapParams);
		if (activity.state == 0) {
			// The hint carries order.codeLength; with a length of 6 the tests find exactly that
			// hint in brackets on the screen.
			activity.codeEdit.setHint("请输入" + activity.order.codeLength + "位数验证码");
			activity.codeEdit.addTextChangedListener(activity.textWatcher);
			form.addView(activity.codeEdit, activity.wrapParams);
		} else {
			activity.agreeHintView.setText("首次支付请先实名注册");
			activity.nameEdit.setHint("真实姓名");
			activity.adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item,
					CertificateTypes.certificateTypes);
			activity.cardSpinner.setAdapter(activity.adapter);
			activity.ownerEdit.setHint("证件号码");
			activity.submitButton.setText("提交");
			form.addView(activity.agreeHintView, activity.wrapParams);
			form.addView(activity.nameEdit, activity.wrapParams);
			form.addView(activity.cardSpinner, activity.wrapParams);
			form.addView(activity.ownerEdit, activity.wrapParams);
			form.addView(activity.agreeCheckBox, activity.wrapParams);
			form.addView(activity.agreementLink, activity.wrapParams);
			form.addView(activity.submitButton, activity.wrapParams);
		}
		// Only the first build has no parent: it swaps loadingView out for the form, and later
		// builds reuse the layout that is already attached.
		if (form.getParent() == null) {
			activity.rootLayout.removeView(activity.loadingView);
			activity.rootLayout.addView(form, activity.wrapParams);
		}
	}
}
