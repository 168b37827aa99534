package com.bratania.device.data.gps.dirandvel;

/**
 * Tells whether direction and speed of travel are being derived from the receiver's data.
 * {@link #start()} begins, {@link #stop()} ends.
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
}
