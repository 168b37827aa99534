package com.bratania;

import com.bratania.base.BaseUtils;
import com.bratania.cube.config.DeviceType;

/**
 * Which survey features are active right now.
 */
public final class Features {

	private Features() {
	}

	/**
	 * True when the program surveys with a GNSS receiver: GPS is the instrument in use and the
	 * licence allows GPS work. Map orientation and positions then come from the receiver.
	 */
	public static boolean isGpsEnabled() {
		return CurrentDevice.getInstance().getDeviceType() == DeviceType.GPS && BaseUtils.isSwitchToGpsAllowed();
	}

	/** True when the program surveys with a total station. */
	public static boolean isTpsEnabled() {
		return CurrentDevice.getInstance().getDeviceType() == DeviceType.TPS;
	}
}
