package com.cyrolix.payment;

/**
 * Type of OrderActivity.listener; nothing calls a member of it.
 */
final class MerchantInfo {
}
