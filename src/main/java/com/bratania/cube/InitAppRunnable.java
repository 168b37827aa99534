package com.bratania.cube;

import java.lang.ref.WeakReference;

/**
 * A step of the first-time initialisation that InitializingAppWaitActivity runs, possibly under
 * its own progress dialog (InitAppWaitListener). It holds the activity weakly.
 */
public abstract class InitAppRunnable implements Runnable {

	private final WeakReference<InitializingAppWaitActivity> mActivity;

	protected InitAppRunnable(InitializingAppWaitActivity activity) {
		mActivity = new WeakReference<>(activity);
	}

	/** The activity, or null once it is gone. */
	protected final InitializingAppWaitActivity getActivity() {
		return mActivity.get();
	}
}
