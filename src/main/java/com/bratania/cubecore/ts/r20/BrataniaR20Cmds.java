package com.bratania.cubecore.ts.r20;

import com.bratania.cubecore.ts.base.HostToSlaveData;

/**
 * Commands of the R20 total stations.
 */
public final class BrataniaR20Cmds {
	private BrataniaR20Cmds() {
	}

	/** Reads the horizontal and vertical angles. */
	public static HostToSlaveData TMC_GetAngle() {
		return new HostToSlaveData("TMC_GetAngle");
	}
}
