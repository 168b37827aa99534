package com.bratania.CAD;

import java.lang.ref.WeakReference;

/**
 * A small job of the CAD screen run later (by a dialog or the draw panel). Kinds: 1 = a drawing
 * tool could not be chosen: the buttons show the tool still active again.
 */
public final class ActivityNewCADTask implements Runnable {

	private final WeakReference<ActivityNewCAD> mActivity;
	private final int mKind;

	public ActivityNewCADTask(final ActivityNewCAD activity, final int kind) {
		mActivity = new WeakReference<>(activity);
		mKind = kind;
	}

	@Override
	public void run() {
		final ActivityNewCAD activity = mActivity.get();
		if (activity == null || activity.isFinishing())
			return;
		switch (mKind) {
			case 1:
				activity.updateButtonStates();
				break;
			default:
				break;
		}
	}
}
