package com.bratania;

/**
 * The survey core of the program. init runs once during the first-time initialisation, after the
 * config files are loaded and before the instruments are set up; nothing of the core needs setting
 * up there yet.
 */
public final class BrataniaCore {

	private BrataniaCore() {
	}

	public static void init() {
	}
}
