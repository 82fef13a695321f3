package com.cyrolix.payment;

/**
 * The order as the gateway sends it. amount is in fen; securityInfo is null when the gateway sends
 * none.
 */
final class SecureChannel {
	String orderId;
	String orderName;
	int amount;
	String orderDate;
	int merchantId;
	String merchantName;
	String securityInfo;
	int codeLength;
}
