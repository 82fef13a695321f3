/*
 * The key listener set on the keypad's master field when the dialog is closed with back. It
 * reports TYPE_NULL and accepts an empty character set, so the field takes no typed characters.
 */
package com.cyrolix.payment;

import android.text.InputType;
import android.text.method.NumberKeyListener;

final class DialogCloseKeyListener extends NumberKeyListener {
	 private KeypadDialog owner;  
	 DialogCloseKeyListener(KeypadDialog owner) {
		 this.owner = owner;
	 }//constructor *end:DialogCloseKeyListener(KeypadDialog)
	 
	public final int getInputType() {
		return InputType.TYPE_NULL;
	}//getInputType

	protected final char[] getAcceptedChars() {
		 return new char[] {};
	 }//getAcceptedChars
	 
}//class DialogCloseKeyListener *end:DialogCloseKeyListener
