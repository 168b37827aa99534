package com.bratania.device.data.gps.events;

/**
 * Posted when raw data recording starts or stops.
 */
public class GpsRecordingEvent {
	private final RecordingState mRecordingState;

	public GpsRecordingEvent(RecordingState recordingState) {
		mRecordingState = recordingState;
	}

	public RecordingState getRecordingState() {
		return mRecordingState;
	}
}
