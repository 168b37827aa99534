package com.bratania.cubecore.ts.r180;

/**
 * Parameters of the R180 commands.
 */
public final class BrataniaR180Cmds {
	private BrataniaR180Cmds() {
	}

	/** What a distance measurement call does (its order is the instrument's program number). */
	public enum TMC_DoMeasure_Param {
		Stop,
		DefDist,
		TrkDist,
		Clear,
		StopAndClear
	}
}
