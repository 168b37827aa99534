package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;
import com.bratania.device.RadioModel;

/**
 * The configured Bluetooth data-link radio: its model, device name and Bluetooth address, as
 * kept in the SharedPreferences file "BtRadioConfig".
 */
public final class BtRadioConfig {

	private static final String PREFS_NAME = "BtRadioConfig";
	private static final String KEY_MODEL = "model";
	private static final String KEY_NAME = "name";
	private static final String KEY_ADDRESS = "address";

	private static BtRadioConfig sInstance;

	private BtRadioConfig() {
	}

	public static synchronized BtRadioConfig getInstance() {
		if (sInstance == null)
			sInstance = new BtRadioConfig();
		return sInstance;
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	private static String read(String key) {
		SharedPreferences prefs = prefs();
		String value = prefs != null ? prefs.getString(key, null) : null;
		return value == null ? "" : value;
	}

	/** The configured model, Invalid when none is set. */
	public RadioModel getModel() {
		return RadioModel.fromName(read(KEY_MODEL));
	}

	public String getName() {
		return read(KEY_NAME);
	}

	public String getAddress() {
		return read(KEY_ADDRESS);
	}
}
