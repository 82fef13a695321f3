package com.cyrolix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.PayGateway;

/** Does the host's part for OrderActivity: the Intent and its url, the main looper. */
final class Screen {
	static HttpServer gateway;

	/** An order of the gateway stand-in, which starts on first use. */
	static String url(String query) throws IOException {
		if (gateway == null) {
			gateway = PayGateway.start(0);
		}
		return "http://127.0.0.1:" + gateway.getAddress().getPort() + "/pay?" + query;
	}

	static String order(String user, int amount, int merchant) throws IOException {
		return url("id=A" + amount + "&name=Card&amount=" + amount + "&merchant=" + merchant
				+ "&merchantName=Shop&user=" + user);
	}

	static OrderActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		if (url != null) {
			intent.putExtra("url", url);
		}
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	/** Runs the main looper until done holds; the gateway answers on other threads. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static OrderActivity openOrder(String url) throws InterruptedException {
		OrderActivity activity = open(url);
		waitFor(() -> activity.hiddenLayout.getParent() != null);
		return activity;
	}

	/** The texts and hints of the shown views, a line each. */
	static String text(View view) {
		StringBuilder text = new StringBuilder();
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			TextView textView = (TextView) view;
			text.append(textView.getText()).append(textView.getText().length() == 0
					&& textView.getHint() != null ? "[" + textView.getHint() + "]" : "").append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(text(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "" : shadowOf(dialog).getMessage().toString();
	}

	/** Waits for a message, reads it and closes it. */
	static String takeMessage() throws InterruptedException {
		waitFor(() -> !message().isEmpty());
		String message = message();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return message;
	}

	/** Registers user on the form of a first payment; leaves the screen asking for the code. */
	static String register(OrderActivity activity) throws InterruptedException {
		activity.nameEdit.setText("张三");
		activity.ownerEdit.setText("A1234567");
		activity.agreeCheckBox.setChecked(true);
		activity.submitButton.performClick();
		waitFor(() -> activity.codeEdit.getParent() != null);
		Matcher code = Pattern.compile("\\d{6}").matcher(activity.titleView.getText());
		assertTrue(code.find());
		return code.group();
	}

	/** Presses the final message's button and waits for the payment to end. */
	static void finish(OrderActivity activity, String result) throws InterruptedException {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> MyService.paymentDone);
		assertEquals(result, MyService.resultCode);
		assertTrue(activity.isFinishing());
	}
}
