/*
 * Forwards each finished edit of the watched field to the South static screen's onInputChanged.
 * The before and during callbacks do nothing, so the screen reacts once per change, with the new
 * text already in place.
 */
package com.bratania.device.rtk_setting;

import android.text.Editable;
import android.text.TextWatcher;

public final class SouthStaticTextWatcher implements TextWatcher
{
	final SouthStaticSetActivity activity;

	public SouthStaticTextWatcher(SouthStaticSetActivity a)
	{
		activity = a;
	}

	@Override /*不处理*/
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override /*不处理*/
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable s)
	{
		activity.onInputChanged();
	}
}
