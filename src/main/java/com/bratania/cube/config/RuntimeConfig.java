package com.bratania.cube.config;

/**
 * The values that live only while the process runs (none are kept yet). release drops them; the
 * next getInstance starts a new set.
 */
public final class RuntimeConfig {

	private static RuntimeConfig sInstance;

	private RuntimeConfig() {
	}

	public static synchronized RuntimeConfig getInstance() {
		if (sInstance == null)
			sInstance = new RuntimeConfig();
		return sInstance;
	}

	public void release() {
		synchronized (RuntimeConfig.class) {
			if (sInstance == this)
				sInstance = null;
		}
	}
}
