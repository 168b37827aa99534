package com.bratania.device.data.ts;

import com.bratania.cube.devconnectors.TpsConnectCallback;
import com.bratania.cubecore.ts.BrataniaDemoDriver;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.device.data.ts.events.TSStatusEvent;
import com.bratania.device.io.DeviceStream;
import com.bratania.device.io.TSDevice;
import com.bratania.survey.tps.TPSActionExecutor;

import org.greenrobot.eventbus.EventBus;

/**
 * Connection set-up and instrument settings of the total station. The settings are kept in
 * {@link TPSDataStore} under the keys that the screens read, and each change is posted as a
 * {@link TSDataEvent}.
 */
public class TSDeviceController {
	private static final TSDeviceController sInstance = new TSDeviceController();

	private volatile TPSDeviceType mDeviceType = TPSDeviceType.Unknown;
	private volatile TpsConnectionType mConnectionType = TpsConnectionType.BLUETOOTH;
	private volatile boolean mDirectConnect;
	private volatile String mConnectionParams = "";
	private volatile boolean mMeasuring;

	public static TSDeviceController getInstance() {
		return sInstance;
	}

	/** Driver of the connected instrument, null when none. */
	public static BrataniaTSBaseDriver getDriver() {
		return TSDriverManager.getDriver();
	}

	/** Starts from a disconnected state. */
	public void init() {
		mMeasuring = false;
		TSDriverManager.getInstance().setDriver(null, null);
	}

	public boolean isMeasuring() {
		return mMeasuring;
	}

	public void setMeasuring(boolean measuring) {
		mMeasuring = measuring;
	}

	public void setDeviceType(TPSDeviceType type) {
		mDeviceType = type == null ? TPSDeviceType.Unknown : type;
	}

	public TPSDeviceType getDeviceType() {
		return mDeviceType;
	}

	public void setDirectConnect(boolean directConnect) {
		mDirectConnect = directConnect;
	}

	public boolean isDirectConnect() {
		return mDirectConnect;
	}

	public void setDevice(TPSDeviceType type, TpsConnectionType connectionType) {
		setDeviceType(type);
		mConnectionType = connectionType == null ? TpsConnectionType.BLUETOOTH : connectionType;
	}

	public TpsConnectionType getConnectionType() {
		return mConnectionType;
	}

	/** "address|name" for Bluetooth, "port|baud" for serial links. */
	public void setConnectionParams(String params) {
		mConnectionParams = params == null ? "" : params;
	}

	public String getConnectionParams() {
		return mConnectionParams;
	}

	/**
	 * Connects with the current set-up. A demo connection gets a demo driver (values entered by
	 * the user). This build has no total station transport, so any other link fails.
	 */
	public DeviceStream.ConnectResult connect(TpsConnectCallback callback) {
		BrataniaTSBaseDriver driver = null;
		TSConnectionType linkType;
		switch (mConnectionType) {
			case DEMO:
				driver = new BrataniaDemoDriver(mDeviceType);
				linkType = TSConnectionType.DEMO;
				break;
			case COM:
				linkType = TSConnectionType.COM;
				break;
			case DIRECTCONNECT:
				linkType = TSConnectionType.DIRECTCONNECT;
				break;
			default:
				linkType = TSConnectionType.BLUETOOTH;
				break;
		}
		TSDriverManager.getInstance().setDriver(driver, new TSDevice(mDeviceType, linkType));
		EventBus.getDefault().post(new TSStatusEvent());
		return driver != null ? DeviceStream.ConnectResult.Success : DeviceStream.ConnectResult.Failed;
	}

	private static void changed(String key, int value) {
		TPSDataStore.getInstance().put(key, value);
		EventBus.getDefault().post(new TSDataEvent());
	}

	private static void changed(String key, boolean value) {
		TPSDataStore.getInstance().put(key, value);
		EventBus.getDefault().post(new TSDataEvent());
	}

	/** Sets the target type and the measure mode to use with it. */
	public void changeTargetType(TSTargetType targetType, TSMeasureMode measureMode) {
		TPSDataStore.getInstance().setTargetType(targetType);
		changeMeasureMode(targetType, measureMode);
	}

	/** Sets the measure mode for {@code targetType}. */
	public static void changeMeasureMode(TSTargetType targetType, TSMeasureMode measureMode) {
		if (measureMode != null)
			changed("int.measmode", measureMode.asInt());
	}

	public void setAverageCount(int count) { changed("int.avgmscount", Math.max(1, count)); }
	public void setAutoTargetOn(boolean on) { changed("bln.atron", on); }
	public void setTrackingOn(boolean on) { changed("bln.trackingon", on); }
	public void setPrismLockOn(boolean on) { changed("bln.lockon", on); }
	public void setLaserPointerOn(boolean on) { changed("bln.lsrptron", on); }
	public void setPrismAutoSearchOn(boolean on) { changed("bln.prism.autosearch.on", on); }
	public void setCrossLightLevel(TSCrossLightLevel level) { instrument("EDM_SetCrossLight," + level.asInt()); changed("int.crslgtlvl", level.asInt()); }
	public void setGuideLightLevel(TSGuideLightLevel level) { instrument("EDM_SetEglIntensity," + level.asInt()); changed("int.guidelight", level.asInt()); }
	public void setLaserPlummetLevel(TSLaserPlummetLevel level) { instrument("EDM_SetLaserPlummet," + level.asInt()); changed("int.lsrplmt", level.asInt()); }

	/** True while a total station is connected. */
	public boolean isConnected() {
		return TSDriverManager.getInstance().isConnected();
	}

	/** Sends {@code command} to the connected instrument; false when it could not be sent. */
	private static boolean instrument(String command) {
		BrataniaTSBaseDriver driver = getDriver();
		return driver != null && driver.sendCommand(new HostToSlaveData(command), null);
	}

	/** The connected instrument, null when none is connected. */
	public TSDevice getConnection() {
		return TSDriverManager.getInstance().getDevice();
	}

	/** Same as {@link #getConnection()}. */
	public TSDevice getActiveConnection() {
		return getConnection();
	}

	/** Motor requests of the connected instrument, null without one or without motors. */
	public TPSActionExecutor getActionExecutor() {
		return TSDriverManager.getInstance().getActiveDevice();
	}

	/** Number of measures averaged in the AverageFine measure mode (at least 1). */
	public void setAverageMeasureCount(int count) {
		setAverageCount(count);
	}

	public void setLaserPointer(boolean on) {
		instrument("EDM_SetLaserpointer," + (on ? 1 : 0));
		setLaserPointerOn(on);
	}

	/** Sets the instrument's measure program; {@code targetType} is the target it is for. */
	public void setMeasureMode(TSTargetType targetType, TSMeasureMode measureMode) {
		if (measureMode != null)
			instrument("BAP_SetMeasPrg," + measureMode.name());
		changeMeasureMode(targetType, measureMode);
	}

	/** Sets the instrument's target type and the measure mode to use with it. */
	public void setTargetType(TSTargetType targetType, TSMeasureMode measureMode) {
		if (targetType != null)
			instrument("BAP_SetTargetType," + targetType.name());
		if (measureMode != null)
			instrument("BAP_SetMeasPrg," + measureMode.name());
		changeTargetType(targetType, measureMode);
	}

	/** Automatic target recognition on or off. */
	public void setAutoTrackOn(boolean on) {
		instrument("AUS_SetUserAtrState," + (on ? 1 : 0));
		setAutoTargetOn(on);
	}

	/** The prism lock on or off. */
	public void setLockOn(boolean on) {
		instrument("AUS_SetUserLockState," + (on ? 1 : 0));
		setPrismLockOn(on);
	}

	/** Whether the program searches the prism once the lock is lost. */
	public void setPrismAutoSearch(boolean on) {
		setPrismAutoSearchOn(on);
	}

	/**
	 * Tilt compensation on or off; {@code xorXy} chooses one axis (false) or both (true). Sent as
	 * the incline switch: 0 off, 1 one axis, 2 both axes.
	 */
	public void setTiltEnabledAndMode(boolean enabled, boolean xorXy) {
		instrument("TMC_SetInclineSwitch," + (enabled ? (xorXy ? 2 : 1) : 0));
		TPSDataStore store = TPSDataStore.getInstance();
		store.put("bln.tilt.enabled", enabled);
		store.put("bln.tilt.mode.xorxy", xorXy);
		EventBus.getDefault().post(new TSDataEvent());
	}

	/** Sets (or clears) the flag that the instrument's battery is being charged. */
	public void setChargeFlag(boolean charging) {
		changed("bln.chargeflag", charging);
	}

	/** Stops the motors and ends the running measurement; {@code immediately} breaks off a move. */
	public void stopAll(boolean immediately) {
		BrataniaTSBaseDriver driver = getDriver();
		if (driver != null)
			driver.SendStopMotorCmd(immediately);
		setMeasuring(false);
	}

	/**
	 * A result to the request {@code requestId} sent to the remote instrument has arrived and is in
	 * the data store: the screens are told to show it.
	 */
	public void notifyReplyDone(int requestId) {
		EventBus.getDefault().post(new TSDataEvent());
	}
}
