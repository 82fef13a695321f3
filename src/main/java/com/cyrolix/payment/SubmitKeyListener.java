/*
 * The key listener set on the master field after keypad submit. TYPE_NULL with an empty accepted
 * set means the field takes no typed characters.
 */
package com.cyrolix.payment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

final class SubmitKeyListener extends NumberKeyListener {
	 private KeypadClickListener owner;
	 SubmitKeyListener(KeypadClickListener owner) {
		 this.owner = owner;
	 }//Constructor(KeypadClickListener)
	 
	 public final int getInputType() {
		 return InputType.TYPE_NULL;
	 }//getInputType() 
	 
	  protected final char[] getAcceptedChars() {
	        return new char[] {};
	  }//getAcceptedChars
}//class SubmitKeyListener
