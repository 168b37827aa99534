/*
 * Turns the prediction on or off through the base function service's setPrediction, keyed by
 * XXX_SetPredictionOnOff.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IBaseFuncService;

/**
 * Switches the prediction.
 */
public class BrataniaR180DirectIOCmd_SetPredictionOnOff extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Fixed at construction, so each command instance applies a single switch state.
	 */
	private final boolean mOn;

	public BrataniaR180DirectIOCmd_SetPredictionOnOff(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean on) {
		super(drv, dio, BrataniaR180RPCIDs.XXX_SetPredictionOnOff);
		mOn = on;
	}

	@Override
	protected Response<?> execute() {
		final IBaseFuncService s = mDio.getBaseFunService();
		// Without a bound base function service, execute skips the call and returns a null
		// response.
		return s == null ? null : s.setPrediction(mOn);
	}
}
