package com.bratania;

/**
 * The survey core of the program. init runs once during the first-time initialisation, after the
 * config files are loaded and before the instruments are set up.
 */
public final class BrataniaCore {

	private static boolean sInitialized;

	private BrataniaCore() {
	}

	public static synchronized void init() {
		sInitialized = true;
	}

	public static synchronized boolean isInitialized() {
		return sInitialized;
	}
}
