/*
 * Holds one shared point-name rule, stored as a string under name_rule. get and getInstance return
 * the same object, and nameRule reads the rule under the object's lock.
 */
package com.bratania.cube.config;

import android.content.SharedPreferences;

/**
 * The point-naming settings: the rule new point names are made by.
 */
public final class SettingsHolder extends PrefsConfig {

	private static final SettingsHolder sInstance = new SettingsHolder();

	private String mNameRule;

	private SettingsHolder() {
		super("SettingsHolder");
		reset();
	}

	public static SettingsHolder getInstance() {
		return sInstance;
	}

	public static SettingsHolder get() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mNameRule = "PT#";
	}

	@Override
	protected void read(SharedPreferences prefs) {
		// A missing key yields PT#, matching reset.
		mNameRule = prefs.getString("name_rule", "PT#");
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("name_rule", mNameRule);
	}

	/**
	 * ensureLoaded runs before the field is read, inside the same synchronized call.
	 */
	public synchronized String nameRule() {
		ensureLoaded();
		return mNameRule;
	}
}
