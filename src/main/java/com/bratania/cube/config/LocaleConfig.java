package com.bratania.cube.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language the user chose for the program ("" follows the system). apply sets it on an
 * activity's resources before its views are made.
 */
public final class LocaleConfig extends PrefsConfig {

	private static final LocaleConfig sInstance = new LocaleConfig();

	private String mLanguage;

	private LocaleConfig() {
		super("LocaleConfig");
		reset();
	}

	public static LocaleConfig getInstance() {
		return sInstance;
	}

	@Override
	protected void reset() {
		mLanguage = "";
	}

	@Override
	protected void read(SharedPreferences prefs) {
		mLanguage = prefs.getString("language", "");
	}

	@Override
	protected void write(SharedPreferences.Editor editor) {
		editor.putString("language", mLanguage);
	}

	/** The chosen language tag, "" to follow the system. */
	public synchronized String getLanguage() {
		ensureLoaded();
		return mLanguage;
	}

	/**
	 * Puts the chosen language (or, when none is chosen, the given locale) into the activity's
	 * resources.
	 */
	@SuppressWarnings("deprecation")
	public void apply(Activity activity, Locale fallback) {
		String language = getLanguage();
		Locale locale = language.isEmpty() ? fallback : Locale.forLanguageTag(language);
		if (locale == null)
			return;
		Resources res = activity.getResources();
		Configuration cfg = new Configuration(res.getConfiguration());
		cfg.setLocale(locale);
		res.updateConfiguration(cfg, res.getDisplayMetrics());
	}
}
