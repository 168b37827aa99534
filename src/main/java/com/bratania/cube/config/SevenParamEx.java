package com.bratania.cube.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bratania.cube.CubeApplication;

/**
 * The project's own correction stream, used when the receiver takes its corrections from the
 * controller (data link BLUE): whether it is on, the caster (host, port, login, protocol "NTRIP"
 * or "TCP"), the mount points of the base and the rover streams, automatic reconnection and an
 * extra caster tried when the first cannot be reached. Kept in the SharedPreferences file
 * "SevenParamEx"; off when nothing is stored.
 */
public final class SevenParamEx {

	private static final String PREFS_NAME = "SevenParamEx";

	SevenParamEx() {
	}

	private static SharedPreferences prefs() {
		Context context = CubeApplication.getAppContext();
		return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
	}

	private static String read(String key, String def) {
		SharedPreferences prefs = prefs();
		return prefs != null ? prefs.getString(key, def) : def;
	}

	private static int readInt(String key, int def) {
		SharedPreferences prefs = prefs();
		return prefs != null ? prefs.getInt(key, def) : def;
	}

	private static boolean readBoolean(String key) {
		SharedPreferences prefs = prefs();
		return prefs != null && prefs.getBoolean(key, false);
	}

	public boolean isEnabled() {
		return readBoolean("enabled") && !getHost().isEmpty();
	}

	public String getHost() {
		return read("host", "");
	}

	public int getPort() {
		return readInt("port", 2101);
	}

	public String getUser() {
		return read("user", "");
	}

	public String getPassword() {
		return read("password", "");
	}

	/** "NTRIP" or "TCP". */
	public String getProtocol() {
		return read("protocol", "NTRIP");
	}

	public String getBaseMountPoint() {
		return read("base_mount_point", "");
	}

	public String getRoverMountPoint() {
		return read("rover_mount_point", "");
	}

	/** Whether a lost stream is opened again by itself. */
	public boolean isAutoMode() {
		return readBoolean("auto_mode");
	}

	public boolean hasExtraEndpoint() {
		return !getExtraHost().isEmpty();
	}

	public String getExtraHost() {
		return read("extra_host", "");
	}

	public int getExtraPort() {
		return readInt("extra_port", 2101);
	}
}
