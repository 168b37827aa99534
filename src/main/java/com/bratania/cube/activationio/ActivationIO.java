package com.bratania.cube.activationio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.bratania.cube.config.LicenseConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads and writes activation files. An activation file is a "key=value" text file issued by the
 * maker for one device: license_key, device_id, expiry_millis and level. importFile stores its
 * record as the device's licence record; the licence counts only once LicenseConfig.check has
 * had it confirmed. saveActivationInfo writes what the maker needs to issue one: the device id and
 * the program's package and version.
 */
public final class ActivationIO {

	public static final String KEY_LICENSE = "license_key";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_EXPIRY = "expiry_millis";
	public static final String KEY_LEVEL = "level";
	public static final String KEY_PACKAGE = "package";
	public static final String KEY_VERSION = "version";

	private ActivationIO() {
	}

	/**
	 * Stores the record of the activation file at path, then has the licence checked. Returns
	 * true when the licence is valid afterwards. A record is not stored over an existing one
	 * unless overwrite is set. With showMessages, the outcome is shown to the user.
	 */
	public static boolean importFile(Context context, String path, boolean showMessages, boolean overwrite) {
		boolean stored = false;
		String error = null;
		try {
			Properties record = read(path);
			String key = record.getProperty(KEY_LICENSE, "").trim();
			String deviceId = record.getProperty(KEY_DEVICE_ID, "").trim();
			long expiry = Long.parseLong(record.getProperty(KEY_EXPIRY, "0").trim());
			int level = Integer.parseInt(record.getProperty(KEY_LEVEL, "0").trim());
			if (key.isEmpty() || deviceId.isEmpty()) {
				error = "incomplete activation file";
			} else {
				SharedPreferences prefs = context.getSharedPreferences(LicenseConfig.PREFS_NAME, Context.MODE_PRIVATE);
				if (overwrite || prefs.getString(LicenseConfig.KEY_LICENSE, "").isEmpty()) {
					prefs.edit()
							.putString(LicenseConfig.KEY_LICENSE, key)
							.putString(LicenseConfig.KEY_DEVICE_ID, deviceId)
							.putLong(LicenseConfig.KEY_EXPIRY, expiry)
							.putInt(LicenseConfig.KEY_LEVEL, level)
							.commit();
					stored = true;
				} else {
					error = "a licence record is already stored";
				}
			}
		} catch (IOException | NumberFormatException e) {
			error = e.getMessage() != null ? e.getMessage() : e.toString();
		}

		boolean valid = stored && LicenseConfig.getInstance(context).check();
		if (showMessages) {
			String msg;
			if (error != null)
				msg = "Activation file not loaded: " + error;
			else if (valid)
				msg = "Activation completed";
			else
				msg = "Activation refused";
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
		return valid;
	}

	/**
	 * Writes the activation request (device id, package, version) to the file at path. With
	 * showShare, a share chooser for the file is opened afterwards. Returns false when writing
	 * failed.
	 */
	public static boolean saveActivationInfo(Context context, String path, boolean showShare, boolean showMessages) {
		Properties info = new Properties();
		info.setProperty(KEY_DEVICE_ID, LicenseConfig.getInstance(context).getDeviceId());
		info.setProperty(KEY_PACKAGE, context.getPackageName());
		info.setProperty(KEY_VERSION, "188");
		File file = new File(path);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			info.store(out, "activation request");
		} catch (IOException e) {
			if (showMessages)
				Toast.makeText(context, "Activation info not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		}
		if (showShare) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, file.getName());
			share.putExtra(Intent.EXTRA_TEXT, info.toString());
			Intent chooser = Intent.createChooser(share, file.getName());
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
		}
		if (showMessages)
			Toast.makeText(context, "Activation info saved", Toast.LENGTH_SHORT).show();
		return true;
	}

	private static Properties read(String path) throws IOException {
		Properties p = new Properties();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			p.load(in);
		}
		return p;
	}
}
