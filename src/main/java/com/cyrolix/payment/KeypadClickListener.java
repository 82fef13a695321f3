/*
 * Handles every keypad button of its KeypadDialog. Submit copies outputField into masterField,
 * locks masterField with a SubmitKeyListener and removes dialog 0 from the owner activity. Clear
 * empties outputField, and any other button appends its own label.
 */
package com.cyrolix.payment;

import android.view.View;
import android.widget.Button;

final class KeypadClickListener implements View.OnClickListener{
	private KeypadDialog owner;
	
	KeypadClickListener(KeypadDialog owner) {
		this.owner = owner;
	}
   public final void onClick(View v) {
       if (v.getId() == R.id.keypad_submit) {
        owner.masterField.setText(owner.outputField.getText().toString());
        owner.masterField.setKeyListener(new SubmitKeyListener(this));
        owner.getOwnerActivity().removeDialog(0);
       } else if ( v.getId() == R.id.keypad_clear ) {
           owner.outputField.setText( "" );
       } else {
           Button b = (Button)v;
           owner.outputField.append(b.getText() );
       }
   }//onClick(View)

}//class KeypadClickListener
