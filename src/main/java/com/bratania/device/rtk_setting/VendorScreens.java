package com.bratania.device.rtk_setting;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;

import com.bratania.cube.config.AntennaConfig;
import com.bratania.cube.config.AntennaParameter;
import com.bratania.cube.config.ConfigManager2;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.AntennaType;
import com.bratania.device.geoparse.StaticModeSettings;
import com.bratania.device.geoparse.WorkMode;

/**
 * What the work-mode screens of the South, FOIF, Sokkia, u-blox and UM980 receivers share: the
 * antenna they edit, the record intervals and measure types their spinners offer, and storing
 * the chosen mode.
 */
final class VendorScreens {
	/** Record intervals that the interval spinners offer, in seconds. */
	static final int[] INTERVALS = {1, 2, 5, 10, 15, 30, 60};

	private VendorScreens() {
	}

	/** A copy of the receiver's antenna, to edit. */
	static AntennaConfig antennaCopy() {
		return AntennaConfig.getInstance();
	}

	/** Makes the edited antenna the receiver's antenna and keeps it in the settings. */
	static void applyAntenna(AntennaParameter edited) {
		ConfigManager2.getInstance().saveAntenna(edited);
	}

	/** Puts the receiver's work mode in mode and stores the work mode. */
	static void setMode(WorkMode mode) {
		DeviceSettings.getInstance().mDeviceWorkMode.Mode = mode;
		RtkSettings.save();
	}

	/** Labels of INTERVALS. */
	static String[] intervalNames(Context context) {
		String[] names = new String[INTERVALS.length];
		for (int i = 0; i < names.length; i++)
			names[i] = context.getString(R.string.rtkvendor_interval_seconds, INTERVALS[i]);
		return names;
	}

	/** Position of an interval in milliseconds in INTERVALS; 0 when it isn't listed. */
	static int intervalIndex(int millis) {
		for (int i = 0; i < INTERVALS.length; i++)
			if (INTERVALS[i] * 1000 == millis)
				return i;
		return 0;
	}

	/** The interval chosen in spinner, in milliseconds. */
	static int intervalMillis(AdapterView<?> spinner) {
		int i = spinner.getSelectedItemPosition();
		return INTERVALS[i < 0 ? 0 : i] * 1000;
	}

	/** A copy of the receiver's static settings, to edit. */
	static StaticModeSettings staticCopy() {
		StaticModeSettings live = DeviceSettings.getInstance().mDeviceWorkMode.StaticMode;
		StaticModeSettings copy = new StaticModeSettings();
		copy.NCutAngle = live.NCutAngle;
		copy.DPDOPThreshold = live.DPDOPThreshold;
		copy.BAutoRecord = live.BAutoRecord;
		copy.nStatus = live.nStatus;
		copy.StrStatus = live.StrStatus;
		copy.StrPointName = live.StrPointName;
		copy.NSampleRate = live.NSampleRate;
		copy.Antenna.setMeasureMode(live.Antenna.getHeightType());
		copy.Antenna.setMeasuredValue(live.Antenna.getMeasureHeight());
		return copy;
	}

	/** Names of the measure types, in the order of the measure-type spinners. */
	static String[] measureTypeNames() {
		return new AntennaParameter().getModeNames();
	}

	/** Position of type in the measure-type spinners. */
	static int measureTypeIndex(AntennaType type) {
		int i = new AntennaParameter().getDisplayIndexList().indexOf(type.asInt());
		return i < 0 ? 0 : i;
	}

	/** The measure type at position of the measure-type spinners (AntennaParameter.getModeNames). */
	static AntennaType measureType(int position) {
		return AntennaType.fromValue(new AntennaParameter().getDisplayIndexList().get(position));
	}

	/** Sets the text of edit again, so that its watchers work out the height for a new measure type. */
	static void rerunWatchers(EditText edit) {
		edit.setText(edit.getText().toString());
	}
}
