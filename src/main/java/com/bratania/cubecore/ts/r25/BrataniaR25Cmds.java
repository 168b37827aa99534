package com.bratania.cubecore.ts.r25;

import com.bratania.cubecore.ts.base.HostToSlaveData;

/**
 * Commands of the R25 total stations.
 */
public final class BrataniaR25Cmds {
	private BrataniaR25Cmds() {
	}

	/** Reads the horizontal and vertical angles. */
	public static HostToSlaveData TMC_GetAngle() {
		return new HostToSlaveData("TMC_GetAngle");
	}
}
