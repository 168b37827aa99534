package com.bratania.project.cubesp.sfs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bratania.custom.wizheader.CustomWizardHeader;

/**
 * The wizard header of the screw-pile screens. On the screw screen a tap on the steps that follow
 * the active one (the right half of the step arrows) asks to end the screwing
 * (WizardFinalization).
 */
public class CubeSP_SFS_CustomWizardHeader extends CustomWizardHeader {

	private WizardFinalization.WizardFinalizeListener mFinalizeListener;

	public CubeSP_SFS_CustomWizardHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CubeSP_SFS_CustomWizardHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The screen that ends its step when the next steps are tapped; null: none. */
	public final void setFinalizeListener(WizardFinalization.WizardFinalizeListener listener) {
		mFinalizeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFinalizeListener == null)
			return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() <= getHeight() * STEP_VERT_SPACE
				&& event.getX() > getWidth() * 0.5f) {
			performClick();
			WizardFinalization.request(getContext(), mFinalizeListener);
		}
		return true;
	}
}
