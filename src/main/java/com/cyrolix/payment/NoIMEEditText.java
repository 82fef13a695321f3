/*
 * An EditText that reports it is not a text editor, so the system soft keyboard does not open for
 * it.
 */
package com.cyrolix.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoIMEEditText extends EditText {

	
	public NoIMEEditText(final Context context, final AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	@Override
    public boolean onCheckIsTextEditor() {
        return false;
    }
}
