package com.bratania.stxspecialprjlib;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a machine project, stored as "key=value" pairs separated by ';'.
 */
public final class SpecialProjectParams {

	private final Map<String, String> mValues = new LinkedHashMap<>();

	public SpecialProjectParams(String stored) {
		if (stored == null)
			return;
		for (String pair : stored.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				mValues.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	/** The value of key, def when it is not set. */
	public String get(String key, String def) {
		String v = mValues.get(key);
		return v != null ? v : def;
	}
}
