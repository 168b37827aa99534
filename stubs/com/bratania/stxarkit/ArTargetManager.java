// Stands in for the target manager of the vendor augmented-reality kit (stxarkit, not on Maven
// Central): it holds the targets shown on the AR view; no camera tracking is done.
package com.bratania.stxarkit;

import java.util.ArrayList;
import java.util.List;

public class ArTargetManager {
	private final List<ArTarget> mTargets = new ArrayList<ArTarget>();
	private boolean mRunning;

	/** Replaces the shown targets and starts showing them. */
	public synchronized void a(List<ArTarget> targets) {
		mTargets.clear();
		if (targets != null)
			mTargets.addAll(targets);
		mRunning = true;
	}

	/** Stops showing the targets. */
	public synchronized void stop() {
		mRunning = false;
	}

	public synchronized List<ArTarget> getTargets() {
		return new ArrayList<ArTarget>(mTargets);
	}

	public synchronized boolean isRunning() {
		return mRunning;
	}
}
