package com.bratania.CAD;

import android.graphics.PointF;

import java.lang.ref.WeakReference;

/**
 * Shows the point info text in the info-point bubble of the CAD screen, on the UI thread (the
 * text is built where the near point is known).
 */
public final class PointInfoBubbleTask implements Runnable {

	private final WeakReference<ActivityNewCAD> mActivity;
	private final PointF mCenter;
	private final String mText;

	public PointInfoBubbleTask(final ActivityNewCAD activity, final PointF center, final String text) {
		mActivity = new WeakReference<>(activity);
		mCenter = center;
		mText = text;
	}

	@Override
	public void run() {
		final ActivityNewCAD activity = mActivity.get();
		if (activity == null || activity.isFinishing() || activity.mBubbleManager == null)
			return;
		activity.mBubbleManager.showInfoPoint(mText, mCenter);
	}
}
