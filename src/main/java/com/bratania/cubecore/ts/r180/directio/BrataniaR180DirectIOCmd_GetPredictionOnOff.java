/*
 * Wraps the base function service's getPrediction call as a pending command keyed by
 * XXX_GetPredictionOnOff, with no storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IBaseFuncService;

/**
 * Reads whether the prediction is on.
 */
public class BrataniaR180DirectIOCmd_GetPredictionOnOff extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetPredictionOnOff(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.XXX_GetPredictionOnOff);
	}

	@Override
	protected Response<?> execute() {
		final IBaseFuncService s = mDio.getBaseFunService();
		// Without a bound base function service, execute skips the call and returns a null
		// response.
		return s == null ? null : s.getPrediction();
	}
}
