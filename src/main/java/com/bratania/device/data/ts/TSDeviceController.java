package com.bratania.device.data.ts;

import com.bratania.base.AppContext;
import com.bratania.cube.devconnectors.TpsConnectCallback;
import com.bratania.cube.v6.R;
import com.bratania.cubecore.ts.TSFunctionsEnum;
import com.bratania.cubecore.ts.base.HostToSlaveData;
import com.bratania.cubecore.ts.r120.BrataniaR120Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.survey.tps.TPSActionExecutor;
import com.bratania.cubecore.ts.BrataniaDemoDriver;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.device.data.ts.events.TSStatusEvent;
import com.bratania.device.io.DeviceStream;
import com.bratania.device.io.TSDevice;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.EnumSet;

/**
 * Connection set-up and instrument settings of the total station. The link ({@link TSLink}) is
 * opened to the instrument from the connection parameters, and the driver speaks over it. A
 * setting goes to the instrument as a command and is kept in {@link TPSDataStore}, under the key
 * that the screens read, once the instrument has done it (at once on a demo connection); each
 * change is posted as a {@link TSDataEvent}.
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
	 * the user); the others open the link to the instrument (Bluetooth "address|name", direct
	 * "host:port") and read its angles and battery. A serial port is not available in this build.
	 */
	public DeviceStream.ConnectResult connect(TpsConnectCallback callback) {
		disconnect();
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
		if (driver == null) {
			try {
				final BrataniaTSBaseDriver linked = createDriver(mDeviceType);
				TSLink link = TSLink.open(mConnectionType, mConnectionParams);
				try {
					linked.attachLink(link);
					link.start(new TSLink.Listener() {
						@Override
						public void onLine(String line) {
							linked.onAnswerLine(line);
						}

						@Override
						public void onLost() {
							onLinkLost(linked);
						}
					});
				} catch (Exception e) {
					linked.closeLink();
					throw e;
				}
				driver = linked;
			} catch (IOException | RuntimeException e) {
				driver = null;
			}
		}
		TSDriverManager.getInstance().setDriver(driver, new TSDevice(mDeviceType, linkType));
		EventBus.getDefault().post(new TSStatusEvent());
		if (driver != null && driver.hasLink()) {
			driver.send(new HostToSlaveData("TMC_GetAngle"), null);
			driver.send(new HostToSlaveData("CSV_CheckPower"), null);
		}
		return driver != null ? DeviceStream.ConnectResult.Success : DeviceStream.ConnectResult.Failed;
	}

	/** Closes the link to the instrument, if any. */
	public void disconnect() {
		BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
		TSDriverManager.getInstance().setDriver(null, null);
		if (driver != null) {
			driver.closeLink();
			EventBus.getDefault().post(new TSStatusEvent());
		}
	}

	/** The instrument's link is lost: the driver goes, the screens hear it. */
	private void onLinkLost(BrataniaTSBaseDriver driver) {
		driver.onLinkLost();
		if (TSDriverManager.getDriver() == driver) {
			TSDriverManager.getInstance().setDriver(null, null);
			EventBus.getDefault().post(new TSStatusEvent());
			AppContext.showMessage(R.string.ts_link_lost, true);
		}
	}

	/** The driver of the model {@code type}. */
	private static BrataniaTSBaseDriver createDriver(TPSDeviceType type) {
		switch (type) {
			case BrataniaR120_Onboard:
			case BrataniaR120_Remote:
				return new BrataniaR120Driver(type);
			case BrataniaR180_Onboard:
			case BrataniaR180_Remote:
				return new BrataniaR180Driver(type);
			default:
				// Manual instruments: angles and distances only.
				return new BrataniaTSBaseDriver(type, EnumSet.of(TSFunctionsEnum.TargetTypePrism, TSFunctionsEnum.TargetTypeNoPrism,
						TSFunctionsEnum.TargetTypeReflectorTape, TSFunctionsEnum.MeasModeSingleFine)) {
				};
		}
	}

	/**
	 * Sends {@code command} to the instrument and stores the value under {@code key} once it is
	 * done; without a link (demo) the value is stored at once.
	 */
	private static void changed(String key, Object value, String command) {
		changed(command, () -> store(key, value));
	}

	/** Sends {@code command} and runs {@code apply} once the instrument accepts it; without a link, at once. */
	private static void changed(String command, Runnable apply) {
		BrataniaTSBaseDriver driver = TSDriverManager.getDriver();
		if (driver != null && driver.hasLink()) {
			driver.send(new HostToSlaveData(command), (rc, values) -> {
				if (rc == 0)
					apply.run();
			});
		} else {
			apply.run();
		}
	}

	private static void store(String key, Object value) {
		if (value instanceof Boolean)
			TPSDataStore.getInstance().put(key, (Boolean) value);
		else
			TPSDataStore.getInstance().put(key, (Integer) value);
		EventBus.getDefault().post(new TSDataEvent());
	}

	private static int flag(boolean on) {
		return on ? 1 : 0;
	}

	/** Sets the target type and the measure mode to use with it. */
	public void changeTargetType(TSTargetType targetType, TSMeasureMode measureMode) {
		changed("int.tgttype", targetType.asInt(), "BAP_SetTargetType," + targetType.asInt());
		changeMeasureMode(targetType, measureMode);
	}

	/** Sets the measure mode for {@code targetType}. */
	public static void changeMeasureMode(TSTargetType targetType, TSMeasureMode measureMode) {
		if (measureMode != null)
			changed("int.measmode", measureMode.asInt(), "BAP_SetMeasPrg," + measureMode.asInt());
	}

	/** The average count is the app's own (each measurement of the average is a command). */
	public void setAverageCount(int count) { store("int.avgmscount", Math.max(1, count)); }
	public void setAutoTargetOn(boolean on) { changed("bln.atron", on, "AUS_SetUserAtrState," + flag(on)); }
	/** Tracking is the app's own loop of measurements. */
	public void setTrackingOn(boolean on) { store("bln.trackingon", on); }
	public void setPrismLockOn(boolean on) { changed("bln.lockon", on, "AUS_SetUserLockState," + flag(on)); }
	public void setLaserPointerOn(boolean on) { changed("bln.lsrptron", on, "EDM_SetLaserpointer," + flag(on)); }
	/** The automatic search after a lost lock is the app's own. */
	public void setPrismAutoSearchOn(boolean on) { store("bln.prism.autosearch.on", on); }
	public void setCrossLightLevel(TSCrossLightLevel level) { changed("int.crslgtlvl", level.asInt(), "EDM_SetCrossLight," + level.asInt()); }
	public void setGuideLightLevel(TSGuideLightLevel level) { changed("int.guidelight", level.asInt(), "EDM_SetEglIntensity," + level.asInt()); }
	public void setLaserPlummetLevel(TSLaserPlummetLevel level) { changed("int.lsrplmt", level.asInt(), "EDM_SetLaserPlummet," + level.asInt()); }

	// ---- the names that the remote-control handlers call ----

	/** The connected instrument, null when none is connected. */
	public TSDevice getConnection() {
		return TSDriverManager.getInstance().getDevice();
	}

	/** Same as {@link #getConnection()}. */
	public TSDevice getActiveConnection() {
		return getConnection();
	}

	/** Executor of motor requests of the connected instrument, null without one. */
	public TPSActionExecutor getActionExecutor() {
		return TSDriverManager.getInstance().getActiveDevice();
	}

	/** A remote peer has done request {@code requestId}: its values are in the store. */
	public void notifyReplyDone(long requestId) {
		TPSDataStore.getInstance().put("lng.lastreplydone", requestId);
		EventBus.getDefault().post(new TSDataEvent());
	}

	/** Sets or clears the flag that the instrument's charger is attached. */
	public void setChargeFlag(boolean charging) { store("bln.charging", charging); }

	/** Switches the compensator on or off, in one-axis (false) or two-axis (true) mode. */
	public void setTiltEnabledAndMode(boolean enabled, boolean xorXy) {
		changed("TMC_SetInclineSwitch," + flag(enabled) + "," + flag(xorXy), () -> {
			store("bln.tilt.enabled", enabled);
			store("bln.tilt.mode.xorxy", xorXy);
		});
	}

	public void setAverageMeasureCount(int count) { setAverageCount(count); }
	public void setLaserPointer(boolean on) { setLaserPointerOn(on); }
	public void setLockOn(boolean on) { setPrismLockOn(on); }
	public void setPrismAutoSearch(boolean on) { setPrismAutoSearchOn(on); }
	public void setAutoTrackOn(boolean on) { setAutoTargetOn(on); }
	public void setTargetType(TSTargetType targetType, TSMeasureMode measureMode) { changeTargetType(targetType, measureMode); }
	public void setMeasureMode(TSTargetType targetType, TSMeasureMode measureMode) { changeMeasureMode(targetType, measureMode); }

	/** Stops the motors and ends the running measurement; {@code immediately} breaks off a move. */
	public void stopAll(boolean immediately) {
		BrataniaTSBaseDriver driver = getDriver();
		if (driver != null)
			driver.SendStopMotorCmd(immediately);
		setMeasuring(false);
	}

	/** True while a total station is connected. */
	public boolean isConnected() {
		return TSDriverManager.getInstance().isConnected();
	}
}
