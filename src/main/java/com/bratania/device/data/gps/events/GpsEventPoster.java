package com.bratania.device.data.gps.events;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the receiver's state changes on the event bus.
 */
public final class GpsEventPoster {
	private static final String TAG = "GpsEventPoster";

	private GpsEventPoster() {
	}

	/**
	 * Posts the recording state {@code state} of the receiver part {@code category} as a
	 * {@link GpsRecordingEvent}; {@code title}, {@code message} and {@code time} (-1 = now) go to
	 * the log with it.
	 */
	public static void post(GpsEventCategory category, RecordingState state, String title, String message, long time) {
		Log.d(TAG, category + " " + state + " " + title + " " + message + " @" + (time < 0 ? System.currentTimeMillis() : time));
		EventBus.getDefault().post(new GpsRecordingEvent(state));
	}
}
