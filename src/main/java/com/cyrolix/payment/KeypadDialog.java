/*
 * Shows an on-screen keypad for filling a master EditText. onCreate loads the layout, shuffles the
 * labels of the ten digit buttons and binds every button to one KeypadClickListener, which builds
 * the text in outputField. Submit and back both lock the master field with a no-input key listener
 * and remove dialog 0. The save and restore pair keeps the master's view id and the typed text
 * when the dialog is recreated.
 */
package com.cyrolix.payment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.Serializable;
import java.util.Random;

public final class KeypadDialog extends Dialog implements Serializable {
	EditText masterField;
	EditText outputField;
    private View keypadView;
    /**
     * Slots 0 to 9 are the digit buttons, slot 10 is submit and slot 11 is clear. onCreate must
     * fill all twelve before bindKeys runs.
     */
    private View[] keyButtons = new View[12];
    private View.OnClickListener clickListener = new KeypadClickListener(this);
  
    public KeypadDialog(Context context, EditText masterText) {
		super(context);   
        this.masterField = masterText;
        setTitle(masterText.getHint() );
	}//constructor * end: KeypadDialog(Context, EditText)
	
    private void bindKeys () {    	
    	for (int i = 0;i < keyButtons.length;i++) {
    		keyButtons[i].setOnClickListener(clickListener);
    	}//*end for
    }//bindKeys() *end: bindKeys()
  
    public final void onCreate(Bundle savedInstanceState) { 
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.input);    
    	 keypadView = findViewById(R.id.keypad);
         outputField = findViewById(R.id.keypad_output);
    	 // The keypad output copies the master's input type, so a password type masks both fields
    	 // the same way.
    	 outputField.setInputType(masterField.getInputType());    	 
    	 
    	 // Find keypad's all buttons views by ID
    	 keyButtons[0] = findViewById(R.id.keypad_1);
    	 keyButtons[1] = findViewById(R.id.keypad_2);
    	 keyButtons[2] = findViewById(R.id.keypad_3);
    	 keyButtons[3] = findViewById(R.id.keypad_4);
    	 keyButtons[4] = findViewById(R.id.keypad_5);
    	 keyButtons[5] = findViewById(R.id.keypad_6);
    	 keyButtons[6] = findViewById(R.id.keypad_7);
    	 keyButtons[7] = findViewById(R.id.keypad_8);
    	 keyButtons[8] = findViewById(R.id.keypad_9);
    	 keyButtons[9] = findViewById(R.id.keypad_0);
    	 keyButtons[10] = findViewById(R.id.keypad_submit);
    	 keyButtons[11] = findViewById(R.id.keypad_clear);
    	 
    	     // Randomize the positions of the buttons with numbers
    	     int[] buttons = new int[10];

    	     for (int i = 0;i < buttons.length;i++) {
    	     	buttons[i] = i;
    	     }

    	     // Each position i is swapped with a random position. Math.abs turns a negative
    	     // remainder such as -7 into the valid index 7.
    	     for (int i = 0;i < buttons.length;i++)
    	     {
    	         int pos = Math.abs(new Random().nextInt() % buttons.length);
    	         int temp = buttons[pos];
    	         buttons[pos] = buttons[i];
    	         buttons[i] = temp;
    	     }

    	     // Only the ten digit buttons get labels. If buttons becomes {3,0,...}, keypad_1 shows
    	     // 3, and because a click appends the button's text, it enters 3.
    	     for (int i = 0;i < buttons.length;i++)
    	     {
    	         ((Button)keyButtons[i]).setText("" + buttons[i]);
    	     }
    	    
    	     bindKeys();
    	     
    	     if (masterField != null) {
    	         String currentString = masterField.getText().toString();
    	         if (currentString != null)
    	             outputField.setText(currentString);
    	     }//the content of the inputed text if its not null
    }//onCreate(Bundle) *end:onCreate(Bundle)
  
    /**
     * Back locks the master field as submit does but leaves its text unchanged. Returning true
     * consumes the key, so the dialog's default back handling does not run.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
            masterField.setKeyListener(new DialogCloseKeyListener(this));
            getOwnerActivity().removeDialog(0);
            return true;
    		}
    		else return super.onKeyDown(keyCode, event);
    }//onKeyDown(int,KeyEvent)

   /**
    * Looks up the master field in the owner activity by the id saved in onSaveInstanceState. Both
    * methods must use the same MASTER_ID and CURRENT_STRING keys.
    */
   public final void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("Keypad", "in onRestoreInstanceState()");
		masterField = getOwnerActivity().findViewById(savedInstanceState.getInt("MASTER_ID") );
        outputField.setText(savedInstanceState.getString("CURRENT_STRING") );
        super.onRestoreInstanceState(savedInstanceState);
  }//onRestoreInstanceState(Bundle)

  public final Bundle onSaveInstanceState() {
  	    Log.d("Keypad", "in onSaveInstanceState()");
  	    Bundle savedInstanceState = new Bundle();
  	    savedInstanceState.putInt("MASTER_ID", masterField.getId() );
  	    savedInstanceState.putString("CURRENT_STRING", (outputField.getText() + ""));
  	    // The base dialog state is merged into the same bundle, so restore gets both the custom
  	    // keys and the dialog's own state.
  	    savedInstanceState.putAll(super.onSaveInstanceState() );
  	    return savedInstanceState;
  }//onSaveInstanceState() *end: onSaveInstanceState()
}//class KeypadDialog *end:KeypadDialog
