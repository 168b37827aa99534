/*
 * Dirty flag for an edit text: it registers itself on construction, and any completed text change
 * sets the flag until resetModified clears it.
 */
package com.bratania.custom;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratania.base.custom.EditText_new;

public final class ModifiedTextWatcher implements TextWatcher {
	private boolean mModified = false;


	public ModifiedTextWatcher(EditText_new editText) {
		editText.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// The change itself is ignored; any edit counts.
		mModified = true;
	}

	public boolean isModified() {
		return mModified;
	}

	public void resetModified() {
		mModified = false;
	}
}
