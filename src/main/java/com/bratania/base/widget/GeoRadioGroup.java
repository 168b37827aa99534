package com.bratania.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A radio group whose buttons stand for values (each button's tag, else its text); checking a
 * button tells the listener its value.
 */
public class GeoRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {

	public interface OnValueChangeListener {
		void onCorsModeChanged(String value);
	}

	private OnValueChangeListener mListener;

	public GeoRadioGroup(Context context) {
		super(context);
		setOnCheckedChangeListener(this);
	}

	public GeoRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnCheckedChangeListener(this);
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	/** The value of the checked button; "" when none is checked. */
	public String getValue() {
		RadioButton button = findViewById(getCheckedRadioButtonId());
		if (button == null)
			return "";
		return button.getTag() != null ? button.getTag().toString() : button.getText().toString();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mListener != null && checkedId != -1)
			mListener.onCorsModeChanged(getValue());
	}
}
