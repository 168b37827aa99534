package com.bratania.cubecore.ts.r60;

import com.bratania.cubecore.ts.base.HostToSlaveData;

/**
 * Commands of the R60 total stations.
 */
public final class BrataniaR60Cmds {
	private BrataniaR60Cmds() {
	}

	/** Reads the horizontal and vertical angles. */
	public static HostToSlaveData TMC_GetAngle() {
		return new HostToSlaveData("TMC_GetAngle");
	}
}
