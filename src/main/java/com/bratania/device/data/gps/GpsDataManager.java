package com.bratania.device.data.gps;

import com.bratania.device.data.gps.events.GpsRecordingEvent;
import com.bratania.device.data.gps.events.RecordingState;
import com.bratania.device.io.DeviceIo;
import com.bratania.device.io.IoConnection;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Position tracking, raw data recording and IMU calibration state of the receiver. Recording
 * swaps the current {@link GpsDataHolder} for a {@link GpsRecordingHolder} and posts a
 * {@link GpsRecordingEvent} on every change.
 */
public class GpsDataManager {
	private static final GpsDataManager sInstance = new GpsDataManager();

	private volatile boolean mTracking;
	private volatile boolean mPaused;
	private volatile boolean mActive;
	private volatile boolean mInsCalibrating;
	private volatile String mSessionName = "";

	public static GpsDataManager getInstance() {
		return sInstance;
	}

	public boolean isConnected() {
		return GpsDeviceData.getInstance().isConnected();
	}

	/** Result of the receiver connection, as the status panel checks it. */
	public DeviceIo.IoResult getConnectionResult() {
		IoConnection.IoStatus status = GpsDeviceData.getInstance().getComStatus();
		switch (status) {
			case SUCCESS:
				return DeviceIo.IoResult.SUCCESS;
			case FAILED:
			case CLOSED:
				return DeviceIo.IoResult.FAILED;
			default:
				return DeviceIo.IoResult.NONE;
		}
	}

	/** Same as {@link #getConnectionResult()}. */
	public DeviceIo.IoResult getResult() {
		return getConnectionResult();
	}

	/** Link type of the receiver. */
	public com.bratania.device.data.gps.ConnectionType getConnectionType() {
		return GpsDeviceData.getInstance().getConnectionType();
	}

	/** Stops tracking, recording and IMU calibration. */
	public void reset() {
		stopTracking();
		mPaused = false;
		mInsCalibrating = false;
		if (GpsDataHolder.getInstance() instanceof GpsRecordingHolder)
			stopRecording();
	}

	/** Marks whether a screen that edits receiver settings is open. */
	public void setActive(boolean active) {
		mActive = active;
	}

	public boolean isActive() {
		return mActive;
	}

	/** The command that starts the receiver's pole calibration. */
	private static final String POLE_CALIBRATION = "SET,SENSOR.CALIBRATE.POLE\r\n";

	/**
	 * Starts the tilt sensor's pole calibration on the receiver (the generic IMU calibration): the
	 * receiver answers SENSOR.CALIBRATE.POLE and reports SENSOR.CALIBRATE.FINISH when it is done.
	 */
	public void startTracking() {
		mTracking = true;
		mPaused = false;
		GpsDeviceData.getInstance().send(POLE_CALIBRATION);
	}

	public void stopTracking() {
		mTracking = false;
	}

	/** Continues tracking after {@link #stopTracking()}, if it was running. */
	public void resume() {
		mPaused = false;
	}

	/** Continues tracking; with {@code restart} a stopped tracking is started again. */
	public void resume(boolean restart) {
		mPaused = false;
		if (restart)
			mTracking = true;
	}

	public boolean isTracking() {
		return mTracking && !mPaused;
	}

	/**
	 * Starts a recording session (named after the current time) of the receiver's tilt sensor
	 * calibration, as the M68G calibration screen does: the receiver is told to calibrate.
	 */
	public synchronized void startRecording() {
		if (GpsDataHolder.getInstance() instanceof GpsRecordingHolder
				&& !((GpsRecordingHolder) GpsDataHolder.getInstance()).isStopped())
			return;
		mSessionName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
		startInsCalibration();
		GpsDataHolder.setInstance(new GpsRecordingHolder());
		EventBus.getDefault().post(new GpsRecordingEvent(RecordingState.Recording));
	}

	public synchronized void stopRecording() {
		GpsDataHolder holder = GpsDataHolder.getInstance();
		if (holder instanceof GpsRecordingHolder)
			((GpsRecordingHolder) holder).setStopped(true);
		GpsDataHolder.setInstance(null);
		EventBus.getDefault().post(new GpsRecordingEvent(RecordingState.NotRecording));
	}

	/** Name of the last recording session, empty before the first one. */
	public String getSessionName() {
		return mSessionName;
	}

	/** Starts the receiver's tilt sensor calibration (the pole calibration, as {@link #startTracking()}). */
	public void startInsCalibration() {
		mInsCalibrating = true;
		GpsDeviceData.getInstance().send(POLE_CALIBRATION);
	}

	public void stopInsCalibration() {
		mInsCalibrating = false;
	}

	public void resetInsCalibration() {
		mInsCalibrating = false;
	}

	public boolean isInsCalibrating() {
		return mInsCalibrating;
	}
}
