package com.bratania;

import com.bratania.cube.config.AppConfigHolder;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.config.SurveyDeviceSelectorEnum;
import com.bratania.cubecore.ts.TPSDeviceType;
import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * The program's runtime state seen from the survey screens: the instrument in use (kept by
 * CurrentDevice) and the total-station driver.
 */
public final class App {

	private static final App sInstance = new App();

	private App() {
	}

	public static App getInstance() {
		return sInstance;
	}

	/** Other names the survey screens use for getInstance. */
	public static App instance() {
		return sInstance;
	}

	public static App getConfig() {
		return sInstance;
	}

	/** The survey instrument as the survey screens name it. */
	public SurveyDeviceSelectorEnum getSurveyDevice() {
		return getDeviceType() == DeviceType.TPS ? SurveyDeviceSelectorEnum.TPS : SurveyDeviceSelectorEnum.GPS;
	}

	/** The instrument the survey screen works with (GPS or TPS). */
	public DeviceType getDeviceMode() {
		return getDeviceType();
	}

	/** The configured total-station model. */
	public TPSDeviceType getTpsDeviceType() {
		return AppConfigHolder.getInstance().getTpsDeviceType();
	}

	public BrataniaTSBaseDriver getTsDriver(String caller) {
		return getDriver(caller);
	}

	public DeviceType getDeviceType() {
		return CurrentDevice.getInstance().getDeviceType();
	}

	public void setDeviceType(DeviceType deviceType) {
		CurrentDevice.getInstance().setDeviceType(deviceType);
	}

	/**
	 * The active total-station driver, or null when none is set up. caller names the asking code
	 * for the log.
	 */
	public BrataniaTSBaseDriver getDriver(String caller) {
		return TSDriverManager.getInstance().getDriver();
	}
}
