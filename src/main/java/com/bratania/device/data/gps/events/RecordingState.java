package com.bratania.device.data.gps.events;

/**
 * State of the raw data recording in the receiver.
 */
public enum RecordingState {
	NotRecording,
	Recording,
	Paused
}
