/*
 * Starts the MOT service's motor controller in the mode the caller chose, as a pending command
 * keyed by MOT_StartController.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;
import com.ruide.aidl.para.MOT;

/**
 * Starts the motor controller in a mode.
 */
public class BrataniaR180DirectIOCmd_MotStartController extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Stored as given, null included, and passed unchanged to startController when execute runs.
	 */
	private final MOT.Mode mMode;

	public BrataniaR180DirectIOCmd_MotStartController(BrataniaR180Driver drv, BrataniaR180DirectIO dio, MOT.Mode mode) {
		super(drv, dio, BrataniaR180RPCIDs.MOT_StartController);
		mMode = mode;
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// Without a bound MOT service, execute skips the call and returns a null response.
		return s == null ? null : s.startController(mMode);
	}
}
