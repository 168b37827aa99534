package com.bratania.survey.gps.camera;

import android.content.Context;

/**
 * Where the GNSS receiver's camera is reached: the base settings' "gps_camera_address"
 * ("host[:port]") when set, else the camera's own address and port.
 */
public final class GPSCameraAddress {
	public static final String KEY_ADDRESS = "gps_camera_address";

	private GPSCameraAddress() {
	}

	private static String setting(Context ctx) {
		return ctx.getSharedPreferences("base_settings", Context.MODE_PRIVATE).getString(KEY_ADDRESS, "").trim();
	}

	public static String host(Context ctx, String defaultHost) {
		String s = setting(ctx);
		if (s.isEmpty()) return defaultHost;
		int colon = s.lastIndexOf(':');
		return colon < 0 ? s : s.substring(0, colon);
	}

	public static int port(Context ctx, int defaultPort) {
		String s = setting(ctx);
		int colon = s.lastIndexOf(':');
		if (colon < 0) return defaultPort;
		try {
			return Integer.parseInt(s.substring(colon + 1).trim());
		} catch (NumberFormatException e) {
			return defaultPort;
		}
	}
}
