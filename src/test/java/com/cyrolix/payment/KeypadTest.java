/*
 * Drives, through Robolectric, the keypad dialog that a click on the code field opens, and the
 * agreement link. The tests type digits, clear them, submit, cancel with back, and save and
 * restore the dialog state, checking what reaches outputField and what reaches the code field.
 */
package com.cyrolix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
	/** Opens the keypad on the code field; its digit buttons by label. */
	private static Map<String, Button> openKeypad(OrderActivity activity) {
		// performClick goes through ShowInputDialogListener, so the latest dialog is the keypad.
		// Its title carries the order's code length, which is 6 here.
		activity.codeEdit.performClick();
		KeypadDialog keypad = (KeypadDialog) ShadowDialog.getLatestDialog();
		assertTrue(keypad.isShowing());
		assertEquals("请输入6位数验证码", keypad.getWindow().getAttributes().getTitle().toString());
		Map<String, Button> keys = new HashMap<>();
		int[] ids = { R.id.keypad_0, R.id.keypad_1, R.id.keypad_2, R.id.keypad_3, R.id.keypad_4,
				R.id.keypad_5, R.id.keypad_6, R.id.keypad_7, R.id.keypad_8, R.id.keypad_9 };
		for (int id : ids) {
			Button key = keypad.findViewById(id);
			keys.put(key.getText().toString(), key);
		}
		// With ten ids, a size of 10 and every digit present, each button has its own label 0 to
		// 9; a duplicate label would shrink the map.
		assertEquals(10, keys.size());
		for (int digit = 0; digit < 10; digit++) {
			assertTrue(keys.containsKey("" + digit));
		}
		return keys;
	}

	@Test
	public void keypadTypesIntoTheCodeField() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("k-keys", 100, 1));
		// Registration moves the screen to state 0, where the code field is shown.
		Screen.register(activity);
		Map<String, Button> keys = openKeypad(activity);
		KeypadDialog keypad = (KeypadDialog) ShadowDialog.getLatestDialog();
		keys.get("1").performClick();
		keys.get("2").performClick();
		assertEquals("12", keypad.outputField.getText().toString());
		keypad.findViewById(R.id.keypad_clear).performClick();
		assertEquals("", keypad.outputField.getText().toString());
		keys.get("3").performClick();
		keys.get("4").performClick();
		// Submit copies "34" into the code field. Two digits are fewer than the order's six, so
		// the activity answers with the message that the test waits for.
		keypad.findViewById(R.id.keypad_submit).performClick();
		assertEquals("34", activity.codeEdit.getText().toString());
		// Input type 0 is InputType.TYPE_NULL: the field's key listener declares no input type of
		// its own.
		assertEquals(0, activity.codeEdit.getKeyListener().getInputType());
		Screen.waitFor(() -> Screen.message().contains("验证码长度错误"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		keys = openKeypad(activity);
		KeypadDialog back = (KeypadDialog) ShadowDialog.getLatestDialog();
		// Each click builds a new dialog, yet that dialog starts from the code field's current
		// text "34".
		assertNotSame(keypad, back);
		assertEquals("34", back.outputField.getText().toString());
		keys.get("5").performClick();
		// Back cancels the dialog: the "5" typed there never reaches the code field.
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("34", activity.codeEdit.getText().toString());

		keys = openKeypad(activity);
		KeypadDialog rotated = (KeypadDialog) ShadowDialog.getLatestDialog();
		assertNotSame(back, rotated);
		keys.get("6").performClick();
		// The saved state holds "346", which is the "34" the dialog opened with plus the typed 6;
		// restoring it refills the emptied output field.
		Bundle saved = rotated.onSaveInstanceState();
		rotated.outputField.setText("");
		rotated.onRestoreInstanceState(saved);
		assertEquals("346", rotated.outputField.getText().toString());
	}

	@Test
	public void agreementLinkOpensTheAgreement() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("k-agree", 100, 1));
		activity.agreementLink.performClick();
		AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Screen.message().startsWith("首次支付需要同意下面协议。"));
		// The link opens the agreement as an AlertDialog, and its positive button closes that
		// dialog.
		agreement.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.waitFor(() -> !agreement.isShowing());

		// The link's text colour follows focus: blue while it holds focus, gray once another view
		// takes focus.
		activity.agreementLink.requestFocusFromTouch();
		assertEquals(Color.BLUE, activity.agreementLink.getCurrentTextColor());
		activity.nameEdit.requestFocus();
		assertEquals(Color.GRAY, activity.agreementLink.getCurrentTextColor());
	}
}
