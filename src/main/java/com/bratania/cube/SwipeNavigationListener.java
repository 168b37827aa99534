/*
 * Gesture listener that turns horizontal flings into menu changes on the navigation activity: a
 * left-to-right fling shows the start menu and a right-to-left fling shows the home menu. Only
 * onFling acts, and every callback returns false, so no gesture is consumed.
 */
package com.bratania.cube;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

public final class SwipeNavigationListener implements GestureDetector.OnGestureListener {
	/**
	 * Held weakly, so the listener does not keep the activity alive; onFling checks both the
	 * reference and isDestroyed before using it.
	 */
	private WeakReference<MainNavigationActivityBase> mNavActivity;

	public SwipeNavigationListener(MainNavigationActivityBase navActivity) {
		this.mNavActivity = new WeakReference<MainNavigationActivityBase>(
				navActivity);
	}

	public final boolean onDown(MotionEvent arg0) {
		return false;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		if ((mNavActivity == null) || (e2 == null) || (e1 == null)) {
			return false;
		}
		MainNavigationActivityBase navActivity = mNavActivity.get();
		if ((navActivity == null) || (navActivity.isDestroyed())) {
			return false;
		}

		final DisplayMetrics size = new DisplayMetrics();
		navActivity.getWindowManager().getDefaultDisplay().getMetrics(size);
		// The thresholds scale with the screen. On a 1080 x 1920 display, vertical travel must
		// stay under 192 px and horizontal travel must exceed 270 px, so a fling of +300 px across
		// and 50 px down opens the start menu.
		int minAbsYDistance = size.heightPixels / 10;
		int minAbsXDistance = size.widthPixels / 4;

		// If we are doing mostly vertical swiping, ignore it
		if (Math.abs(e2.getY() - e1.getY()) < minAbsYDistance) {
			float horizontalDelta = e2.getX() - e1.getX();
			if (horizontalDelta > minAbsXDistance) {
				navActivity.refreshMenu(navActivity.getStartMenuType(), true);
			} else if (horizontalDelta < -minAbsXDistance) {
				navActivity.refreshMenu(navActivity.getHomeMenuType(), true);
			}
		}

		return false;
	}

	public final void onLongPress(MotionEvent arg0) {

	}

	public final boolean onScroll(MotionEvent arg0, MotionEvent arg1,
			float arg2, float arg3) {
		return false;
	}

	public final void onShowPress(MotionEvent arg0) {

	}

	public final boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
}
