package com.bratania.software;

import android.content.Context;

/**
 * Wraps a context so that its resources use a given language ("ll" or "ll_CC").
 */
public final class LocaleContextWrapper {

	private LocaleContextWrapper() {
	}

	public static Context wrap(Context context, String localeName) {
		if (localeName == null || localeName.isEmpty())
			return context;
		return LocaleHelper.setLocale(context, localeName);
	}
}
