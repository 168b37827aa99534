package com.bratania.cube;

/**
 * Build flags of the program (see BuildOptions).
 */
public final class CubeFlags {

	/** Whether DWG export through the ODA library is allowed. */
	public static final boolean allowODA = BuildOptions.allowODA;

	private CubeFlags() {
	}
}
