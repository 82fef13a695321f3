package com.cyrolix.payment;

import com.cyrolix.net.ByteBuffer;
import com.cyrolix.net.HttpPoster;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Talks to the gateway at the order's url. A request is a UTF kind ("order", "register" or
 * "code") and its fields; an answer is a state, then the message for state 2 or the order for
 * the others.
 */
final class PaymentProcessor {
	private OrderActivity activity;
	private String url;

	PaymentProcessor(OrderActivity activity) {
		this.activity = activity;
	}

	/** Keeps url and runs pay() once on a timer thread. */
	final void process(String url) {
		this.url = url;
		new Timer(true).schedule(new PeriodicTaskRunner(this), 0);
	}

	/** Asks for the order, or in state 10 sends the registration form. */
	final void pay() {
		boolean register = activity.state == 10;
		String failure;
		try {
			ByteBuffer request = new ByteBuffer();
			DataOutputStream out = request.toDataOutput();
			if (register) {
				out.writeUTF("register");
				out.writeUTF(activity.nameEdit.getText().toString());
				out.writeUTF(activity.cardSpinner.getSelectedItem().toString());
				out.writeUTF(activity.ownerEdit.getText().toString());
			} else {
				out.writeUTF("order");
			}
			DataInputStream in = exchange(request);
			int state = in.readInt();
			if (state != 2) {
				activity.setOrderState(state, readOrder(in));
				return;
			}
			failure = in.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
			failure = "网络连接失败!";
		}
		if (register) {
			activity.dialogMessage = failure;
			activity.errorHandler.sendEmptyMessage(0);
		} else {
			activity.showError(failure);
		}
	}

	/**
	 * Sends the verification code. False when the gateway calls it wrong; otherwise the gateway's
	 * payment answer goes to showError.
	 */
	final boolean applyInput(String code) throws IOException {
		ByteBuffer request = new ByteBuffer();
		DataOutputStream out = request.toDataOutput();
		out.writeUTF("code");
		out.writeUTF(code);
		DataInputStream in = exchange(request);
		if (in.readInt() != 2) {
			return false;
		}
		activity.showError(in.readUTF());
		return true;
	}

	private DataInputStream exchange(ByteBuffer request) throws IOException {
		new HttpPoster().post(url, request);
		return new DataInputStream(new ByteArrayInputStream(request.getBuffer(), 0,
				request.getCount()));
	}

	private static SecureChannel readOrder(DataInputStream in) throws IOException {
		SecureChannel order = new SecureChannel();
		order.orderId = in.readUTF();
		order.orderName = in.readUTF();
		order.amount = in.readInt();
		order.orderDate = in.readUTF();
		order.merchantId = in.readInt();
		order.merchantName = in.readUTF();
		order.securityInfo = in.readBoolean() ? in.readUTF() : null;
		order.codeLength = in.readInt();
		return order;
	}
}
