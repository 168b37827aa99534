package com.bratania;

import android.app.Activity;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cube.CubeApplication;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.GpsDeviceData;
import com.bratania.device.data.ts.TSDeviceController;

/**
 * Checks a menu command makes before it runs: is the instrument it needs selected and connected.
 * With showMessage set, a failed check tells the user on the screen in front.
 */
public final class AccessChecks {

	private AccessChecks() {
	}

	private static boolean report(boolean ok, boolean showMessage) {
		if (!ok && showMessage) {
			Activity activity = CubeApplication.getCurrentActivity();
			if (activity instanceof GeoBaseActivity)
				((GeoBaseActivity) activity).makeTextString(R.string.toast_communication_not_connected_checked, false);
		}
		return ok;
	}

	/** True when a GNSS receiver is connected. */
	public static boolean isGpsConnected(boolean showMessage) {
		return report(GpsDeviceData.getInstance().isConnected(), showMessage);
	}

	/** True when a total station is connected. */
	public static boolean isTpsConnected(boolean showMessage) {
		return report(TSDeviceController.getInstance().isConnected(), showMessage);
	}

	/** True when the GNSS receiver is the instrument in use and is connected. */
	public static boolean isGpsFunctionAvailable(boolean showMessage) {
		return CurrentDevice.getInstance().getDeviceType() == DeviceType.GPS && isGpsConnected(showMessage);
	}

	/** True when the total station is the instrument in use and is connected. */
	public static boolean isTpsFunctionAvailable(boolean showMessage) {
		return CurrentDevice.getInstance().getDeviceType() == DeviceType.TPS && isTpsConnected(showMessage);
	}

	/** The tilt sensor sits in the GNSS receiver: it needs the receiver in use and connected. */
	public static boolean isTiltSensorAvailable(boolean showMessage) {
		return isGpsFunctionAvailable(showMessage);
	}
}
