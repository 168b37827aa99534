package com.bratania.cubecore.ts.r120;

import com.bratania.cubecore.ts.BrataniaTSBaseDriver;
import com.bratania.device.data.ts.TSDriverManager;

/**
 * Runs what has to follow a prism lock prediction on the R120: the motors are stopped so that
 * the instrument waits for the prism to be found again.
 */
public final class TSR120PostPredictionActionsExecutor {
	private TSR120PostPredictionActionsExecutor() {
	}

	public static void Launch() {
		BrataniaTSBaseDriver driver = TSDriverManager.getActiveDriver();
		if (driver instanceof BrataniaR120Driver)
			driver.SendStopMotorCmd(false);
	}
}
