package com.bratania.cube;

/**
 * Options fixed when the program is built.
 */
public final class BuildOptions {

	/** Whether DWG files may be read and written through the ODA library; this build has none. */
	public static final boolean allowODA = false;

	private BuildOptions() {
	}
}
