/*
 * Checks a verification code as it is typed into OrderActivity, reading and writing the activity's
 * shared fields directly. At exactly order.codeLength characters it sets mode to state and passes
 * the text to payTask.applyInput. A rejected code or a wrong length spends one of maxRetries and
 * posts message 0 to orderHandler with dialogMessage set. When the count reaches zero, showError
 * reports the limit instead.
 */
package com.cyrolix.payment;

import android.text.Editable;
import android.text.TextWatcher;

final class CodeTextWatcher implements TextWatcher {
    private OrderActivity activity;
    CodeTextWatcher(OrderActivity activity) {
    	this.activity = activity;
    }
public final void afterTextChanged(Editable s) {
    	final String inputString = s.toString();
    	if (inputString.length() == activity.order.codeLength ) {//Input length correct
    		activity.mode = activity.state;
    		try {//check input code
    			// maxRetries only drops while above zero, so it never goes negative, and
    			// dialogMessage is set before orderHandler gets the empty message.
    			if (!activity.payTask.applyInput(inputString) && activity.maxRetries != 0) {
    				activity.maxRetries--;
    				activity.dialogMessage = " 验证码错误,请输入" + activity.order.codeLength + "位数验证码，剩余" + activity.maxRetries + "次";
        			activity.orderHandler.sendEmptyMessage(0);
    			}
    			// This check runs even after an accepted code, so a counter already at zero still
    			// leads to the limit error.
    			if (activity.maxRetries == 0)
    				activity.showError("验证码输入次数超限");
    			} catch (Exception e) {
    				e.printStackTrace();
    				activity.dialogMessage = "网络连接失败!";
    				activity.orderHandler.sendEmptyMessage(0);
    		}
    		} else if (inputString.length() > activity.order.codeLength || inputString.length() < activity.order.codeLength) {
    	        	if (activity.maxRetries > 0)
    	        		activity.maxRetries--;
            	activity.dialogMessage = " 验证码长度错误,请输入" + activity.order.codeLength + "位数验证码，剩余" + activity.maxRetries + "次";
            	if (activity.maxRetries == 0)
            		activity.showError("验证码输入次数超限");
            	else activity.orderHandler.sendEmptyMessage(0);
    		}
    	}//afterTextChanged(Editable)


	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}//beforeTextChanged(CharSequence,int,int,int)

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}//onTextChanged(CharSequence,int,int,int)
	
}//CodeTextWatcher
