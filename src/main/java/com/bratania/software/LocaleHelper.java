package com.bratania.software;

import android.content.Context;
import android.content.res.Configuration;

import com.bratania.cube.config.LocaleConfig;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the language chosen in the program instead of the
 * device language.
 */
public final class LocaleHelper {
	/** Off by default: activities then use the device language. */
	public static boolean localHelperEnabled = false;

	private LocaleHelper() {
	}

	/**
	 * The context with the language chosen in the program (LocaleConfig); the context itself when
	 * none is chosen.
	 */
	public static Context wrap(Context context) {
		String name = LocaleConfig.getInstance().getLanguage();
		if (name.isEmpty())
			return context;
		return setLocale(context, name);
	}

	/**
	 * A context whose configuration uses the locale named "ll" or "ll_CC" (for example "en_EN").
	 */
	public static Context setLocale(Context context, String localeName) {
		Locale locale = toLocale(localeName);
		Locale.setDefault(locale);
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		return context.createConfigurationContext(config);
	}

	static Locale toLocale(String localeName) {
		String[] parts = localeName.split("[_-]");
		if (parts.length > 1)
			return new Locale(parts[0], parts[1]);
		return new Locale(parts[0]);
	}
}
