package com.bratania.cube.config;

/**
 * Values that live only while the process runs, starting with the time the session began.
 * release drops them; the next getInstance starts a new set.
 */
public final class RuntimeConfig {

	private static RuntimeConfig sInstance;

	private final long mStartTimeMillis = System.currentTimeMillis();

	private RuntimeConfig() {
	}

	public static synchronized RuntimeConfig getInstance() {
		if (sInstance == null)
			sInstance = new RuntimeConfig();
		return sInstance;
	}

	public long getStartTimeMillis() {
		return mStartTimeMillis;
	}

	public void release() {
		synchronized (RuntimeConfig.class) {
			if (sInstance == this)
				sInstance = null;
		}
	}
}
