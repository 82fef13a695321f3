/*
 * Colours the activity's agreementLink blue while the watched view has focus and gray otherwise.
 * It changes agreementLink, not the view passed in.
 */
package com.cyrolix.payment;

import android.graphics.Color;
import android.view.View;

final class FocusColorListener implements View.OnFocusChangeListener {
	 private OrderActivity activity;
	 FocusColorListener(OrderActivity activity) {
	  this.activity=activity;
    }
	 public final void onFocusChange(View v, boolean hasFocus) {
		 if (hasFocus) 	activity.agreementLink.setTextColor(Color.BLUE); 
		 else activity.agreementLink.setTextColor(Color.GRAY);
	 }//onFocusChange(View,boolean)
}//class FocusColorListener
