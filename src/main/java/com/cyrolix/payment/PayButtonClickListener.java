package com.cyrolix.payment;

import android.view.View;

/**
 * Checks the registration form; a good one is sent to the gateway off the UI thread (state 10).
 */
final class PayButtonClickListener implements View.OnClickListener {
	private OrderActivity activity;

	PayButtonClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (!activity.agreeCheckBox.isChecked()) {
			activity.dialogMessage = "请先阅读并同意注册协议";
		} else if (activity.nameEdit.getText().toString().trim().length() == 0) {
			activity.dialogMessage = "请输入真实姓名";
		} else if (!OrderActivity.isAlphanumeric(activity.ownerEdit.getText().toString())) {
			activity.dialogMessage = "证件号码只能由字母和数字组成";
		} else {
			OrderActivity.setStateTen(activity);
			activity.payTask.process(activity.url);
			return;
		}
		activity.showMessageDialog();
	}
}
