package com.bratania.cubecore.ts.r180;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Runs what has to follow a prism lock prediction on the R180: the motors are stopped so that
 * the instrument waits for the prism to be found again.
 */
public final class TSR180PostPredictionActionsExecutor {
	private TSR180PostPredictionActionsExecutor() {
	}

	public static void Launch() {
		BrataniaTSBaseDriver driver = TSDriverManager.getActiveDriver();
		if (driver instanceof BrataniaR180Driver)
			driver.SendStopMotorCmd(false);
	}
}
