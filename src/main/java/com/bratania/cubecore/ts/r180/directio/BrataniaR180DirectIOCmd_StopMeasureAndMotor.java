/*
 * Stops a running distance measurement through the TMC service, then stops the motors in normal
 * mode through the MOT service, as one direct-link command that takes no parameters.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180Cmds;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;
import com.ruide.aidl.func.ITMCService;
import com.ruide.aidl.para.MOT;

/**
 * Stops the distance measurement, then the motors.
 */
public class BrataniaR180DirectIOCmd_StopMeasureAndMotor extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_StopMeasureAndMotor(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.XXX_StopMeasureAndMotor);
	}

	@Override
	protected Response<?> execute() {
		final ITMCService tmc = mDio.getTMCService();
		final IMOTService mot = mDio.getMOTService();
		// Both services are checked first, so nothing is stopped unless both can be called.
		if (tmc == null || mot == null)
			return null;
		final Response<?> r = tmc.doMeasure(BrataniaR180Cmds.TMC_DoMeasure_Param.Stop.ordinal());
		// The motors are stopped only after the measurement stop succeeds; otherwise that failed
		// response is returned and its error code is kept.
		return r.isSuccess() ? mot.stopController(MOT.StopMode.MOT_NORMAL) : r;
	}
}
