package com.cyrolix.payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not part of the test run: starts the gateway stand-in, opens OrderActivity on one of
 * its orders and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowOrder {
	@Test
	public void show() throws Exception {
		String url = Screen.url("id=20261218001&name=%E6%B8%B8%E6%88%8F%E7%82%B9%E5%8D%A1"
				+ "&amount=1205&merchant=10167&merchantName=%E7%A4%BA%E4%BE%8B%E5%95%86%E6%88%B7"
				+ "&user=13800000000");
		System.out.println("OrderActivity url=" + url);
		OrderActivity activity = Screen.open(url);
		Screen.waitFor(() -> activity.hiddenLayout.getParent() != null || !Screen.message().isEmpty());
		System.out.println("--- screen ---\n" + Screen.text(activity.getWindow().getDecorView())
				+ Screen.message());
	}
}
