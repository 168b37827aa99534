package com.bratania.device.data.gps.dirandvel;

import com.bratania.device.location.LocationManager;
import com.bratania.device.location.LocationReceiver;

/**
 * Tells whether direction and speed of travel are being derived from the receiver's data.
 * {@link #start()} begins, {@link #stop()} ends; while running, the direction is the receiver's
 * own heading.
 */
public class DirAndVelManager {
	private static final DirAndVelManager sInstance = new DirAndVelManager();

	private volatile boolean mRunning;

	public static DirAndVelManager getInstance() {
		return sInstance;
	}

	public void start() {
		mRunning = true;
	}

	public void stop() {
		mRunning = false;
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** Direction of travel in degrees, NaN when not running or the receiver gave none. */
	public double getDirection() {
		if (!mRunning)
			return Double.NaN;
		LocationReceiver r = LocationManager.getInstance();
		return r.getAzimuth(Double.NaN);
	}
}
