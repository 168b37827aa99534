package com.bratania.cubecore.ts.r120;

import com.bratania.cubecore.ts.base.HostToSlaveData;

/**
 * Commands of the R120 total stations.
 */
public final class BrataniaR120Cmds {
	private BrataniaR120Cmds() {
	}

	/** Reads the horizontal and vertical angles. */
	public static HostToSlaveData TMC_GetAngle() {
		return new HostToSlaveData("TMC_GetAngle");
	}
}
