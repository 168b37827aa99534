/*
 * Wraps the EDM service's getMeasAvgCount call as a pending command keyed by EDM_GetMeasAvgCount,
 * with no storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Reads how many distances a measurement averages.
 */
public class BrataniaR180DirectIOCmd_GetMeasAvgCount extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetMeasAvgCount(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_GetMeasAvgCount);
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute skips the call and returns a null response.
		return s == null ? null : s.getMeasAvgCount();
	}
}
