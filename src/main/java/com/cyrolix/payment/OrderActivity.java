/*
 * Runs a payment screen built entirely in code: onCreate builds the views, checks the launching
 * intent's url extra and the network, stores the connected network's extra info in apnName for
 * HttpPoster, then sends message 0 to startHandler. setOrderState and showError store state, order
 * or resultMessage before sending message 0 to resultHandler, so the fields are in place when the
 * message is handled. finishPayment turns resultMessage into a one-digit result code on MyService
 * and finishes the activity, guarded by MyService.paymentDone. onStop and onDestroy call finish
 * directly without writing a result.
 */
package com.cyrolix.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

public class OrderActivity extends Activity implements DialogInterface.OnClickListener {

	/**
	 * Static and read by HttpPoster, which compares it with cmwap; set from the first CONNECTED
	 * network in onCreate and may remain null.
	 */
	public static String apnName;
	Button submitButton;
	int mode;
	String url;
	ProgressDialog progressDialog;
	LinearLayout rootLayout;
	private boolean networkAvailable;
	NoIMEEditText cardEdit;
	EditText nameEdit;
	EditText ownerEdit;
	NoIMEEditText amountEdit;
	NoIMEEditText codeEdit;
	Spinner bankSpinner;
	Spinner cardSpinner;

	TextView titleView;
	TextView loadingView;
	TextView merchantView;
	TextView orderDateView;
	TextView orderNoView;
	TextView priceView;
	TextView agreeHintView;
	/**
	 * Set to 2 by showError, to 10 by setStateTen and to the caller's value by setOrderState.
	 */
	int state;
	SecureChannel order;

	LinearLayout hiddenLayout;
	private ScrollView scrollView;
	CheckBox agreeCheckBox;
	TextView agreementLink;
	ArrayAdapter adapter = null;
	LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	ListView listView;
	private LinearLayout logoLayout;
	private LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * The logo strip is fixed at 36 pixels tall.
	 */
	private LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,36);
	private LinearLayout.LayoutParams tallParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 100);
	private Handler startHandler = new LoadingHandler(this);
	PaymentProcessor payTask;
	String dialogMessage;
	MerchantInfo listener;
	String resultMessage;
	ImageView logoView;

	int retryCount;
	int maxRetries = 5;
	private View.OnClickListener linkClickListener = new AgreementDialogListener(
			this);
	TextWatcher textWatcher = new CodeTextWatcher(this);
	private View.OnFocusChangeListener linkFocusListener = new FocusColorListener(
			this);
	/**
	 * Handed to KeypadDialog when dialog id 0 is created.
	 */
	EditText dialogEdit = null;
	/**
	 * Each bindInputField call overwrites this, so after buildLayout it holds the type passed for
	 * codeEdit.
	 */
	private int inputType;
	private TextView.OnEditorActionListener editorActionListener = new KeyboardHideListener(
			this);
	private String registerUrl = "http://www.paygate.example:8380/pay/client/clientRegister.htm";
	int pendingCode;

	/**
	 * Only ASCII letters and digits pass, so accented letters or full-width digits fail; an empty
	 * string returns true, and null throws on length().
	 */
	public static boolean isAlphanumeric(String s) {
		boolean isAlphanumeric = true;
		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			boolean isLetterOrDigit = ('a' <= c && c <= 'z')
					|| ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9');
			if (isLetterOrDigit == false) {
				isAlphanumeric = false;
				break;
			}
		}
		return isAlphanumeric;
	}

	// Accepts digits and spaces only.
	public static boolean isDigits(String text) {
		boolean isDigits = true;
		// An empty string passes, and so does one made only of spaces; "6222 0200" is true,
		// "12-34" is false.
		String digits = "0123456789 ";
		for (int i = 0; i < text.length(); ++i) {
			if (digits.indexOf(text.charAt(i)) == -1) {
				isDigits = false;
				break;
			}
		}
		return isDigits;
	}

	/**
	 * Only sets the field; unlike setOrderState it sends no message.
	 */
	static void setStateTen(OrderActivity activity) {
		activity.state = 10;
	}

	/**
	 * The click listener receives this field and its type; the type is also stored in inputType.
	 */
	private void bindInputField(EditText editField, int type) {
		inputType = type;
		editField.setOnClickListener(new ShowInputDialogListener(this,
				editField, type));

		editField.setOnTouchListener(new NoOpTouchListener(this));
	}

	// Closes the progress dialog, hands the result code to the service and finishes.
	final void finishPayment() {
		// Cancelling, dismissing and nulling the field lets a second call skip this block.
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		// Once paymentDone is set, later calls only close the dialog and do not finish, so a
		// repeated back key leaves the screen open.
		if (!MyService.paymentDone) {
			// A null or blank message is replaced by the not-completed text and so maps to 2.
			if (this.resultMessage == null || this.resultMessage.trim().length() == 0) {
				this.resultMessage = "支付未完成! ";
			}
			// 0 = success, 2 = not completed, 1 = failed
			if (this.resultMessage.indexOf("成功") != -1) {
				// These are substring checks in this order, so a message containing both the
				// success text and the not-completed text maps to 0.
				this.resultMessage = "0";
			} else if (this.resultMessage.indexOf("支付未完成") != -1) {
				this.resultMessage = "2";
			} else {
				this.resultMessage = "1";
			}
			MyService.resultCode = this.resultMessage;
			MyService.paymentDone = true;
			// finish runs only on the first completion, after resultCode already holds the digit
			// string.
			finish();
		}
	}

	/**
	 * A new PaymentProcessor is built for each call; any exception it throws, including a failed
	 * post, goes to showError, which sets state 2 and messages resultHandler.
	 */
	static void startPayment(OrderActivity activity) {
		try {
			activity.payTask = null;
			activity.payTask = new PaymentProcessor(activity);
			activity.payTask.process(activity.url);
		} catch (Exception e) {
			e.printStackTrace();
			activity.showError("支付失败!");
		}
	}

	/**
	 * Creates every view and listener, but adds only the logo row and the loading text to
	 * rootLayout; setContentView is called here, so this must run before the views are shown.
	 */
	final void buildLayout() {
		rootLayout = new LinearLayout(this);
		hiddenLayout = new LinearLayout(this);
		rootLayout.setVerticalScrollBarEnabled(true);
		rootLayout.setScrollContainer(true);

		scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		agreeCheckBox = new CheckBox(this);
		agreeCheckBox.setText("  同意注册协议");

		titleView = new TextView(this);
		agreeHintView = new TextView(this);
		agreementLink = new TextView(this);
		agreementLink.setFocusable(true);
		agreementLink.setOnClickListener(this.linkClickListener);
		agreementLink.setOnFocusChangeListener(this.linkFocusListener);
		agreementLink.setTextSize(18);
		agreementLink.setPadding(6, 6, 6, 3);
		agreementLink.getPaint().setUnderlineText(true);
		agreementLink.setText("阅读注册协议");
		agreeHintView.setTextSize(18);
		agreeHintView.setPadding(6, 6, 6, 3);
		agreeHintView.setTextColor(Color.BLACK);
		this.titleView.setTextColor(Color.BLACK);
		this.titleView.setTextSize(18);
		this.titleView.setPadding(6, 6, 6, 3);
		this.priceView = new TextView(this);
		this.loadingView = new TextView(this);
		this.loadingView.setText("请稍候");
		this.loadingView.setTextSize(18);
		this.loadingView.setPadding(6, 3, 0, 3);
		this.loadingView.setBackgroundResource(R.color.TextColorblue);
		this.loadingView.setTextColor(Color.WHITE);
		this.orderNoView = new TextView(this);
		this.orderNoView.setTextSize(18);
		this.orderNoView.setTextColor(Color.BLACK);
		this.orderNoView.setPadding(6, 3, 0, 3);
		this.orderDateView = new TextView(this);
		this.orderDateView.setSelected(true);
		this.orderDateView.setTextSize(18);
		this.orderDateView.setTextColor(Color.BLACK);
		this.orderDateView.setPadding(6, 3, 0, 3);
		this.merchantView = new TextView(this);
		this.merchantView.setSelected(true);
		this.merchantView.setTextSize(18);
		this.merchantView.setTextColor(Color.BLACK);
		this.merchantView.setPadding(6, 3, 0, 3);
		this.submitButton = new Button(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);
		logoLayout = new LinearLayout(this);
		logoView = new ImageView(this);
		logoView.setImageResource(R.drawable.logo);
		logoLayout.setBackgroundResource(R.drawable.bg);
		logoLayout.addView(logoView, logoParams);
		rootLayout.addView(logoLayout, rowParams);
		rootLayout.addView(loadingView, wrapParams);

		// Card, code and amount use NoIMEEditText, so the soft keyboard stays closed on them;
		// bindInputField gives each a click listener instead.
		cardEdit = new NoIMEEditText(this, null);
		codeEdit = new NoIMEEditText(this, null);
		
		nameEdit = new EditText(this);
		ownerEdit = new EditText(this);
		amountEdit = new NoIMEEditText(this, null);
		amountEdit.setSingleLine(true);
		nameEdit.setSingleLine(true);
		ownerEdit.setSingleLine(true);
		nameEdit.setOnEditorActionListener(editorActionListener);
		amountEdit.setOnEditorActionListener(editorActionListener);
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The type passed here matches the setInputType value, so the click listener receives the
		// same type as the field.
		bindInputField(amountEdit, InputType.TYPE_CLASS_NUMBER);
		bindInputField(cardEdit,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		codeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		bindInputField(codeEdit,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		bankSpinner = new Spinner(this);
		cardSpinner = new Spinner(this);
		// rootLayout is placed inside the ScrollView, so content taller than the screen can
		// scroll.
		scrollView.addView(rootLayout);
		setContentView(scrollView);

		submitButton.setOnClickListener(new PayButtonClickListener(this));

	}

	// Builds the order summary text; returns null when no order number is known.
	static String buildOrderInfo(OrderActivity activity) {
		StringBuffer info = new StringBuffer();
		// Returns null before changing the logo when there is no order or no order id.
		if (activity.order == null || activity.order.orderId == null) {
			return null;
		}
		// One merchant id switches the logo image; because this changes a view from a static
		// method, it must be called on the UI thread.
		if (activity.order.merchantId == 10167) {
			activity.logoView.setImageResource(R.drawable.logo1);
		}
		if (activity.order.securityInfo != null) {
			info.append("安全验证信息:" + activity.order.securityInfo).append("\n");
		}
		info.append("支付信息\n")
				.append("订单名称: " + activity.order.orderName).append("\n");
		// Amount is in fen; shown as yuan with two decimals.
		int amount = activity.order.amount;
		int yuan = amount / 100;
		int fen = amount % 100;
		String price = "" + yuan + ".";
		// Pads fen to two digits: 1205 gives 12.05, 1230 gives 12.30, and 5 gives 0.05.
		if (fen < 10) {
			price = price + "0";
		}
		price = price + fen;
		info.append("订单金额: " + price)
				.append("\n").append("订单编号: " + activity.order.orderId).append("\n")
				.append("订单日期: " + activity.order.orderDate).append("\n")
				.append("商户名称: " + activity.order.merchantName);
		return info.toString();
	}

	/**
	 * Shows whatever dialogMessage holds, so set that field before calling.
	 */
	public final void showMessageDialog() {
		new AlertDialog.Builder(this).setMessage(dialogMessage)
				.setNegativeButton("确定", new NoOpDialogListener(this)).show();
	}

	/**
	 * order and state are assigned before the message is sent, so they are set by the time
	 * resultHandler processes message 0.
	 */
	protected final void setOrderState(int state, SecureChannel order) {
		this.order = order;
		this.state = state;
		this.resultHandler.sendEmptyMessage(0);
	}

	/**
	 * Field initializers run in textual order when the activity is constructed, so this handler
	 * exists before onCreate or any method can call setOrderState.
	 */
	Handler resultHandler = new FinishHandler(this);

	Handler orderHandler = new RefreshHandler(this);

	/**
	 * The error text becomes resultMessage; if it reaches finishPayment, it maps to 1 unless it
	 * contains the success or not-completed text.
	 */
	protected final void showError(String error) {
		this.state = 2;
		this.resultMessage = error;
		this.resultHandler.sendEmptyMessage(0);
	}

	Handler errorHandler = new CardSubmitHandler(this);

	/**
	 * Empty: dialog button clicks routed to the activity do nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {

	}

	/**
	 * Each failure path calls showError instead of returning early; loading starts only when a
	 * network is available.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		buildLayout();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			this.showError("调用失败!");
		} else {
			this.url = bundle.getString("url");
			// The url must be non-blank and contain http somewhere, so a bare host name is
			// rejected.
			if (this.url == null || this.url.trim().length() == 0
					|| this.url.indexOf("http") == -1) {
				this.showError("下单失败!");
			} else {
				this.networkAvailable = false;
				ConnectivityManager connMgr = (ConnectivityManager) this
						.getSystemService(CONNECTIVITY_SERVICE);
				// A null active network is treated the same as an unavailable one.
				if (connMgr.getActiveNetworkInfo() != null) {
					this.networkAvailable = connMgr.getActiveNetworkInfo()
							.isAvailable();
					if (this.networkAvailable) {
						NetworkInfo[] availableNetworks = connMgr
								.getAllNetworkInfo();
						// Only the first CONNECTED entry is used; on a mobile data connection its
						// extra info is the APN name that HttpPoster checks for cmwap.
						for (int n = 0; n < availableNetworks.length; ++n) {
							if (availableNetworks[n].getState() == NetworkInfo.State.CONNECTED) {
								OrderActivity.apnName = availableNetworks[n]
										.getExtraInfo();
								break;

							}
						}
					} else {

						this.showError("无可用网络连接！");
					}
				} else {
					this.showError("无可用网络连接！");
				}
				// startHandler is messaged only after apnName is set, so later posts see the APN.
				if (this.networkAvailable) {
					this.startHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new KeypadDialog(this, dialogEdit);
			break;
		default:
			break;
		}
		return dialog;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Back is consumed and routed through finishPayment, so a result code is written before the
	 * activity closes; if paymentDone is already true, back only closes the progress dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishPayment();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Leaving the foreground ends the activity without calling finishPayment, so no result code is
	 * written on this path.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();

	}

}
