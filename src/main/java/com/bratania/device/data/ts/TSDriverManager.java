package com.bratania.device.data.ts;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.io.TSDevice;

/**
 * Keeps the driver and device of the connected total station.
 */
public class TSDriverManager {
	private static final TSDriverManager sInstance = new TSDriverManager();

	private volatile BrataniaTSBaseDriver mDriver;
	private volatile TSDevice mDevice;
	private volatile boolean mRemoteSession;
	private volatile boolean mPredictionMode;

	public static TSDriverManager getInstance() {
		return sInstance;
	}

	/** Driver of the connected instrument, null when none is connected. */
	public static BrataniaTSBaseDriver getDriver() {
		return sInstance.mDriver;
	}

	/** Same as {@link #getDriver()}. */
	public static BrataniaTSBaseDriver getActiveDriver() {
		return sInstance.mDriver;
	}

	/** Sets the connected driver and device; nulls mean disconnected. */
	public synchronized void setDriver(BrataniaTSBaseDriver driver, TSDevice device) {
		mDriver = driver;
		mDevice = driver == null ? null : device;
		mRemoteSession = driver != null && driver.getDevType().IsRemoteControlDriver();
		mPredictionMode = false;
	}

	public TSDevice getDevice() {
		return mDevice;
	}

	public TSConnectionType getDeviceConnectionType() {
		TSDevice device = mDevice;
		return device == null ? TSConnectionType.NONE : device.getConnectionType();
	}

	public boolean isConnected() {
		return mDriver != null;
	}

	/** True while a remote-controlled instrument is connected. */
	public boolean isRemoteSessionActive() {
		return mRemoteSession && mDriver != null;
	}

	/** Marks that the prism lock is predicted (the lock was lost and is being searched). */
	public void setPredictionMode(boolean prediction) {
		mPredictionMode = prediction;
	}

	public boolean isPredictionMode() {
		return mPredictionMode;
	}

	/** Rotation executor of the active driver, null without a driver. */
	public com.bratania.survey.tps.TPSActionExecutor getActiveDevice() {
		BrataniaTSBaseDriver driver = mDriver;
		return driver == null ? null : driver.GetRotationActionExecutor();
	}

	/** Same as {@link TSDeviceController#setLaserPointerOn}. */
	public void setLaserOn(boolean on) {
		TSDeviceController.getInstance().setLaserPointerOn(on);
	}

	/** Posts the link state again so that the screens show it afresh. */
	public void refreshConnection() {
		org.greenrobot.eventbus.EventBus.getDefault().post(new com.bratania.device.data.ts.events.TSStatusEvent());
	}

	/** True while the driver's automatic data reading is started. */
	public boolean isRunning() {
		return mRunning && mDriver != null;
	}

	/** Starts or stops the driver's automatic data reading. */
	public void setRunning(boolean running) {
		mRunning = running;
	}

	private volatile boolean mRunning;

	/** Forgets the state of the last measurement before a new one starts. */
	public void resetMeasureState() {
		TPSDataStore.getInstance().put("bln.isnewms", false);
	}
}
