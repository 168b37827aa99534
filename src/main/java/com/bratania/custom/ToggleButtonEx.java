/*
 * Toggle button that redraws its check mark from the checkbox_on or checkbox_off vector icon,
 * untinted, each time its drawable state is refreshed, which the base class does when the checked
 * state changes. The icon is swapped only outside layout-editor preview and when
 * AppContext.USE_ICONS_BRIGHTNESS is set; otherwise the default button drawable stays.
 */
package com.bratania.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.bratania.base.AppContext;
import com.bratania.cube.v6.R;

public class ToggleButtonEx extends AppCompatToggleButton implements View.OnClickListener {

	public ToggleButtonEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButtonEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public final void updateCheckIcon() {
		if (!isInEditMode()) {
			if (AppContext.USE_ICONS_BRIGHTNESS) {
				int iconResourceId = isChecked() ? R.drawable.checkbox_on : R.drawable.checkbox_off;
				// A new icon is built on every refresh.
				VectorIcon ic = new VectorIcon(getContext(), iconResourceId);
				ic.setTintEnabled(false);
				setButtonDrawable(ic.vectorDrawable);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Redraws the check icon in the current icon contrast.
	 */
	public final void adaptIconContrast() {
		updateCheckIcon();
	}

	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public final void refreshDrawableState() {
		super.refreshDrawableState();
		updateCheckIcon();
	}
}
