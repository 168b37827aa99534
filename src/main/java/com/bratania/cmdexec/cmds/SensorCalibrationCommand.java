/*
 * Starts the calibration screen that fits the installed tilt sensor and receiver, or shows a
 * message when no sensor measurements exist. A tilt sensor must be available, a sensor model must
 * be set and tilt sensing must not be disabled. The sensor type then selects the activity.
 */
package com.bratania.cmdexec.cmds;

import android.content.Intent;

import com.bratania.AccessChecks;
import com.bratania.base.GeoBaseActivity;
import com.bratania.calibration.fragment.CalibrationActivity;
import com.bratania.calibration.fragment.EBubbleCalibrationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivity;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityM68G;
import com.bratania.calibration.imu.IMUTiltCalibrationActivityS790;
import com.bratania.cmdexec.CommandHandler;
import com.bratania.cube.config.CubeConfig;
import com.bratania.cube.config.SensorConfig;
import com.bratania.cube.config.TiltSensorMode;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.SensorModelType;
import com.bratania.device.location.TiltSensorManager;
import com.bratania.device.location.TiltSensorType;
import com.bratania.stxgnsscore.GnssReceiver;

public final class SensorCalibrationCommand extends CommandHandler {

	@Override
	public final void run2(GeoBaseActivity caller) {
		// Stays null when no tilt sensor is available or no case below sets it, and then nothing
		// is started.
		Intent intentCalibration = null;

		if (AccessChecks.isTiltSensorAvailable(false)) {
			CubeConfig.getInstance();
			TiltSensorMode bTiltSensExist = SensorConfig.getInstance().getTiltSensorMode();
			// A missing sensor model or a disabled tilt mode is enough to show the message and
			// return.
			if (DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.None || bTiltSensExist == TiltSensorMode.smDisabled) {
				caller.makeTextString(R.string.toast_sensor_measurements_not_exist, false);
				return;
			}

			// Pick the calibration activity for the installed sensor type
			TiltSensorType su = TiltSensorManager.getInstance().getSensorType();
			switch (su) {
			// The old sensor needs an Incline or E_Bubble model. Any other model leaves the intent
			// null.
			case stOldS10Sensor:
				if (DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.Incline)
					intentCalibration = new Intent(caller, CalibrationActivity.class);
				else if (DeviceSettings.getInstance().mDeviceInfo.SensorModel == SensorModelType.E_Bubble)
					intentCalibration = new Intent(caller, EBubbleCalibrationActivity.class);
				break;
			case stNewIMUSensor:
				// The S790 receiver has its own IMU calibration screen. Every other receiver gets
				// the generic one.
				if (DeviceSettings.getInstance().getReceiverModel() == GnssReceiver.BrataniaS790RTK)
					intentCalibration = new Intent(caller, IMUTiltCalibrationActivityS790.class);
				else
					intentCalibration = new Intent(caller, IMUTiltCalibrationActivity.class);
				break;
			case stDevecentIMUSensor:
				intentCalibration = new Intent(caller, IMUTiltCalibrationActivityM68G.class);
				break;
			// Unlisted sensor types start nothing.
			default:
				intentCalibration = null;
				break;
			}
		}

		if (intentCalibration != null) 
			caller.startActivity(intentCalibration);
	}
}
