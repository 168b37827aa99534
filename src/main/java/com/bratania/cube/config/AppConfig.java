package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The configuration-mode settings: the geoid in use, and the colour scheme the drawings follow
 * (night mode inverts drawing colours).
 */
public final class AppConfig extends PrefsConfig {

	private static final AppConfig sInstance = new AppConfig();

	private boolean mGeoidEnabled;
	private String mGeoidPath;
	private boolean mNightMode;

	private AppConfig() {
		super("AppConfig");
		reset();
	}

	public static AppConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mGeoidEnabled = false;
		mGeoidPath = "";
		mNightMode = false;
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mGeoidEnabled = prefs.getBoolean("geoid_enabled", false);
		mGeoidPath = prefs.getString("geoid_path", "");
		mNightMode = prefs.getBoolean("night_mode", false);
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putBoolean("geoid_enabled", mGeoidEnabled);
		editor.putString("geoid_path", mGeoidPath);
		editor.putBoolean("night_mode", mNightMode);
	}

	public synchronized boolean isGeoidEnabled() {
		ensureLoaded();
		return mGeoidEnabled;
	}

	public synchronized String getGeoidPath() {
		ensureLoaded();
		return mGeoidPath;
	}

	/** The colour to draw with: the RGB part is inverted in night mode, alpha is kept. */
	public synchronized int adjustColor(int color) {
		ensureLoaded();
		if (!mNightMode)
			return color;
		return (color & 0xFF000000) | (~color & 0x00FFFFFF);
	}

	/**
	 * The colour of an AutoCAD colour index (ACI 0..255), adjusted like adjustColor: 1..9 are the
	 * standard colours, 10..249 run through the hues in steps of 15 degrees, each in five shades
	 * at full and half saturation, and 250..255 are greys. 0 and 7 draw black or white against the
	 * scheme.
	 */
	public int getPaletteColor(int aci) {
		int color;
		switch (aci) {
			case 1: color = 0xFFFF0000; break;
			case 2: color = 0xFFFFFF00; break;
			case 3: color = 0xFF00FF00; break;
			case 4: color = 0xFF00FFFF; break;
			case 5: color = 0xFF0000FF; break;
			case 6: color = 0xFFFF00FF; break;
			case 8: color = 0xFF808080; break;
			case 9: color = 0xFFC0C0C0; break;
			case 0:
			case 7:
				color = 0xFF000000;
				break;
			default:
				if (aci >= 10 && aci <= 249) {
					float hue = ((aci - 10) / 10) * 15f;
					int shade = (aci % 10) / 2;
					float[] values = { 1.0f, 0.8f, 0.6f, 0.5f, 0.3f };
					float saturation = (aci % 2 == 0) ? 1.0f : 0.5f;
					color = android.graphics.Color.HSVToColor(new float[] { hue, saturation, values[shade] });
				} else if (aci >= 250 && aci <= 255) {
					int[] greys = { 0x33, 0x50, 0x69, 0x82, 0xBE, 0xFF };
					int g = greys[aci - 250];
					color = 0xFF000000 | (g << 16) | (g << 8) | g;
				} else {
					color = 0xFF000000;
				}
				break;
		}
		return adjustColor(color);
	}
}
