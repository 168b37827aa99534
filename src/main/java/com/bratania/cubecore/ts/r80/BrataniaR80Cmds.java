package com.bratania.cubecore.ts.r80;

import com.bratania.cubecore.ts.base.HostToSlaveData;

/**
 * Commands of the R80 total stations.
 */
public final class BrataniaR80Cmds {
	private BrataniaR80Cmds() {
	}

	/** Reads the horizontal and vertical angles. */
	public static HostToSlaveData TMC_GetAngle() {
		return new HostToSlaveData("TMC_GetAngle");
	}
}
