package com.bratania.device.data.gps.events;

/**
 * Recording state as the receiver parser names it; the values are the {@link RecordingState}
 * constants.
 */
public interface GpsRecordState {
	RecordingState Recording = RecordingState.Recording;
	RecordingState NotRecording = RecordingState.NotRecording;
}
