/*
 * A thread whose run calls finishPayment on the activity in the given ActivityHolder, away from
 * the caller's thread.
 */
package com.cyrolix.payment;

final class BackgroundThread extends Thread {
	private ActivityHolder holder;
	
	BackgroundThread(ActivityHolder holder) {
		this.holder = holder;
	}
	
	public final void run() {  
		holder.activity.finishPayment();
	}//run()
}//class BackgroundThread
