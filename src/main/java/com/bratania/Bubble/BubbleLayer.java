package com.bratania.Bubble;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A bubble added to a RelativeLayout, pointing at one of its views or at a rectangle. Tapping it
 * hides it; it can remove itself from the layout when hidden.
 */
public class BubbleLayer extends Bubble implements View.OnClickListener {

	private final RelativeLayout mLayout;
	private int mMessageResId = 0;
	private boolean mRemoveOnHide = false;

	public BubbleLayer(RelativeLayout layout) {
		super(layout.getContext());
		mLayout = layout;
		setVisibility(View.GONE);
		setPadding(16, 8, 16, 8);
		setColors(0xa0ffffff, 0xff000000, 0xff000000, 0x10000000);
		setOnClickListener(this);
		layout.addView(this, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The string resource shown, or 0 for a text set directly. */
	public final int getMessageResID() {
		return mMessageResId;
	}

	/** The message of stringResId, below the view viewResId. */
	public final void setMessage(int stringResId, int viewResId) {
		mMessageResId = stringResId;
		setText(stringResId);
		placeBelow(viewResId);
	}

	/** A text of its own (the view's description), below the view viewResId. */
	public final void setDescription(int viewResId, String text) {
		mMessageResId = 0;
		setText(text);
		placeBelow(viewResId);
	}

	/** The message of stringResId, just below the rectangle target of the layout. */
	public final void setMessageAt(int stringResId, Rect target) {
		mMessageResId = stringResId;
		setText(stringResId);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.leftMargin = target.left;
		lp.topMargin = target.bottom;
		setLayoutParams(lp);
	}

	private void placeBelow(int viewResId) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.addRule(RelativeLayout.BELOW, viewResId);
		lp.addRule(RelativeLayout.ALIGN_LEFT, viewResId);
		setLayoutParams(lp);
	}

	/** Fill, text, border and shadow colours (ARGB). */
	public final void setColors(int fill, int text, int border, int shadow) {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(fill);
		bg.setStroke(2, border);
		bg.setCornerRadius(12.0F);
		setBackground(bg);
		setTextColor(text);
		setShadowLayer(4.0F, 2.0F, 2.0F, shadow != 0 ? shadow : Color.TRANSPARENT);
	}

	public final void setRemoveOnHide(boolean remove) {
		mRemoveOnHide = remove;
	}

	@Override
	public void hide() {
		super.hide();
		if (mRemoveOnHide)
			mLayout.removeView(this);
		onDismiss();
	}

	/** Called once the bubble was hidden. */
	public void onDismiss() {
	}

	@Override
	public void onClick(View v) {
		hide();
	}
}
