/*
 * Runs OrderActivity end to end against a local HTTP gateway from stubs.PayGateway. The tests
 * cover loading, the order screen, failed starts, the back key, registration, paying with the code
 * and the retry limit, and each one checks the final result in MyService.
 */
package com.cyrolix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.PayGateway;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
	/**
	 * MyService and PayGateway keep static state across tests, so each test starts with no
	 * finished payment and an unpaid gateway.
	 */
	@Before
	public void noPaymentPending() {
		MyService.paymentDone = false;
		MyService.resultCode = null;
		PayGateway.paid = false;
	}

	@Test
	public void opensOrderScreenOfTheGatewaysOrder() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
				.putExtra("url", Screen.order("u-open", 1205, 10167));
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class,
				intent).create();
		OrderActivity activity = controller.get();
		// Right after create, the root shows the loading text; the order appears only after the
		// looper has run the gateway's answer.
		assertTrue(Screen.text(activity.rootLayout).contains("请稍候"));
		controller.start().resume().visible();

		// hiddenLayout gets a parent when FinishHandler swaps it in, and that same message also
		// dismisses the progress dialog.
		Screen.waitFor(() -> activity.hiddenLayout.getParent() != null);
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		String screen = Screen.text(activity.rootLayout);
		assertFalse(screen.contains("请稍候"));
		// An amount of 1205 fen shows as 12.05. The id A1205 comes from Screen.order, which
		// prefixes the amount with A.
		assertTrue(screen, screen.contains("订单名称: Card\n订单金额: 12.05\n订单编号: A1205\n"));
		assertTrue(screen.contains("商户名称: Shop\n首次支付请先实名注册\n[真实姓名]\n身份证\n[证件号码]"));
		// Merchant 10167 selects logo1; the next test shows merchant 20001 getting the plain logo.
		assertEquals(R.drawable.logo1, shadowOf(activity.logoView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void amountUnderTenFenAndOtherMerchants() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("u-small", 7, 20001));
		// 7 fen shows as 0.07, so the amount always keeps two decimals.
		assertTrue(activity.titleView.getText().toString().contains("订单金额: 0.07\n"));
		assertEquals(R.drawable.logo, shadowOf(activity.logoView.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refusedStartsAndFailedExchangesEndWithFailure() throws Exception {
		// Each bad start gives its own message: no url at all, then a blank url or a non-HTTP url,
		// then port 1 with nothing listening, which fails like a network error.
		assertEquals("调用失败!", startMessage(null));
		assertEquals("下单失败!", startMessage(" "));
		assertEquals("下单失败!", startMessage("ftp://127.0.0.1/pay"));
		assertEquals("网络连接失败!", startMessage("http://127.0.0.1:1/pay?id=1"));
		// A path the gateway does not serve fails the exchange as a network error, and the
		// progress dialog ends up cleared.
		OrderActivity refused = Screen.open(Screen.order("u-404", 100, 1).replace("/pay?", "/none?"));
		Screen.waitFor(() -> Screen.message().equals("网络连接失败!"));
		assertEquals(null, refused.progressDialog);

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network a separate message appears, and the final button still ends the
		// payment with "1".
		shadowOf(connectivity).setActiveNetworkInfo(null);
		OrderActivity offline = Screen.open(Screen.order("u-offline", 100, 1));
		Screen.waitFor(() -> Screen.message().equals("无可用网络连接！"));
		Screen.finish(offline, "1");
	}

	private static String startMessage(String url) throws Exception {
		Screen.open(url);
		return Screen.takeMessage();
	}

	@Test
	public void backKeyEndsAsNotCompleted() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("u-back", 100, 1));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on an order that is shown ends with "2", unlike the "1" after a failed start, and
		// finishes the activity.
		assertEquals("2", MyService.resultCode);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstPaymentRegistersAndShowsTheIssuedCode() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("u-first", 100, 1));
		// register fills and submits the form. The gateway then answers with state 0, and the
		// title starts with the security info that holds the issued six-digit code.
		String code = Screen.register(activity);
		String screen = Screen.text(activity.rootLayout);
		assertTrue(screen, screen.startsWith("安全验证信息:实名验证码 " + code));
		assertTrue(screen.contains("[请输入6位数验证码]"));
		// The registration fields are gone because FinishHandler rebuilt the form for state 0.
		assertFalse(screen.contains("真实姓名"));
	}

	@Test
	public void registrationFormIsChecked() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("u-form", 100, 1));
		// The checks run in order: the agreement first, then a name that trims to empty, then a
		// number that contains a character other than a letter or digit.
		assertEquals("请先阅读并同意注册协议", submit(activity, "张三", "A1", false));
		assertEquals("请输入真实姓名", submit(activity, " ", "A1", true));
		assertEquals("证件号码只能由字母和数字组成", submit(activity, "张三", "A-1", true));
		// No failed check calls setStateTen, so the state stays 1 and nothing is sent.
		assertEquals(1, activity.state);

		// Pointing url at port 1 makes the registration exchange fail. CardSubmitHandler then puts
		// the state back to 1, so the form stays on screen.
		activity.url = "http://127.0.0.1:1/pay";
		activity.ownerEdit.setText("A1");
		activity.submitButton.performClick();
		Screen.waitFor(() -> Screen.message().equals("网络连接失败!"));
		assertEquals(1, activity.state);
		assertNotNull(activity.submitButton.getParent());
	}

	private static String submit(OrderActivity activity, String name, String number, boolean agree)
			throws Exception {
		activity.nameEdit.setText(name);
		activity.ownerEdit.setText(number);
		activity.agreeCheckBox.setChecked(agree);
		activity.submitButton.performClick();
		return Screen.takeMessage();
	}

	@Test
	public void registeredUserPaysWithTheCode() throws Exception {
		String code = Screen.register(Screen.openOrder(Screen.order("u-paying", 100, 1)));
		// A second order for the same user skips registration and opens in state 0.
		OrderActivity activity = Screen.openOrder(Screen.order("u-paying", 100, 1));
		assertEquals(0, activity.state);
		// Chooses a code that surely differs from the issued one; the wrong code costs a try,
		// leaving 4 in the message.
		activity.codeEdit.setText(code.equals("000000") ? "111111" : "000000");
		Screen.waitFor(() -> Screen.message().equals(" 验证码错误,请输入6位数验证码，剩余4次"));
		// The right code still ends in a failed payment while the gateway is unpaid.
		activity.codeEdit.setText(code);
		Screen.waitFor(() -> Screen.message().startsWith("支付失败"));
		Screen.finish(activity, "1");

		// finish has just set paymentDone, so it is reset. With paid set, the same code succeeds
		// and the payment ends with "0".
		MyService.paymentDone = false;
		PayGateway.paid = true;
		OrderActivity paid = Screen.openOrder(Screen.order("u-paying", 100, 1));
		paid.codeEdit.setText(code);
		Screen.waitFor(() -> Screen.message().equals("支付成功"));
		Screen.finish(paid, "0");
	}

	@Test
	public void fiveFailedCodesEndThePayment() throws Exception {
		OrderActivity activity = Screen.openOrder(Screen.order("u-retries", 100, 1));
		Screen.register(activity);
		// A wrong length also counts as a try: this one plus the four codes in the loop use up all
		// five tries.
		activity.codeEdit.setText("12");
		Screen.waitFor(() -> Screen.message().equals(" 验证码长度错误,请输入6位数验证码，剩余4次"));
		for (int i = 0; i < 4; i++) {
			activity.codeEdit.setText("12" + i);
		}
		Screen.waitFor(() -> Screen.message().equals("验证码输入次数超限"));
		// Once the tries are spent, maxRetries is 0 and any further input brings the limit message
		// back.
		activity.codeEdit.setText("1");
		Screen.waitFor(() -> activity.maxRetries == 0 && Screen.message().equals("验证码输入次数超限"));
		Screen.finish(activity, "1");
	}

	@Test
	public void publicHelpersAcceptOnlyTheirCharacters() {
		// isAlphanumeric accepts only ASCII letters and digits, while isDigits also lets a space
		// through.
		assertTrue(OrderActivity.isAlphanumeric("azAZ09"));
		assertFalse(OrderActivity.isAlphanumeric("a b"));
		assertFalse(OrderActivity.isAlphanumeric("证"));
		assertTrue(OrderActivity.isDigits("0123 456789"));
		assertFalse(OrderActivity.isDigits("12a"));
	}
}
