package com.bratania.survey.record;

import java.util.List;

/**
 * Tells a screen that waits for a recorded point when a point recorder has stored it.
 */
public final class RecordNotifier {

	/** Receives the end of a recording. */
	public interface Listener {

		/** The recorder stored its point (in {@code sender.mLastPtData}). */
		void onRecordCompleted(PointRecorderBase sender);

		/** The points recorded so far for the sender, or null when the listener keeps none. */
		List getRecordedPoints(PointRecorderBase sender);
	}

	private RecordNotifier() {
	}
}
