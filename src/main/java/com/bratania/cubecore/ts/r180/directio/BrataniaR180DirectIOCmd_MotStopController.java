/*
 * Stops the MOT service's motor controller with the stop mode the caller chose, as a pending
 * command keyed by MOT_StopController.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;
import com.ruide.aidl.para.MOT;

/**
 * Stops the motor controller.
 */
public class BrataniaR180DirectIOCmd_MotStopController extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Stored as given, null included, and passed unchanged to stopController when execute runs.
	 */
	private final MOT.StopMode mMode;

	public BrataniaR180DirectIOCmd_MotStopController(BrataniaR180Driver drv, BrataniaR180DirectIO dio, MOT.StopMode mode) {
		super(drv, dio, BrataniaR180RPCIDs.MOT_StopController);
		mMode = mode;
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// Without a bound MOT service, execute skips the call and returns a null response.
		return s == null ? null : s.stopController(mMode);
	}
}
