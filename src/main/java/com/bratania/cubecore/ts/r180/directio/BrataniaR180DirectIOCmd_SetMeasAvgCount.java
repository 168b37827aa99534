/*
 * Sets the averaging count through the EDM service's setMeasAvgCount, keyed by
 * EDM_SetMeasAvgCount.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Sets how many distances a measurement averages.
 */
public class BrataniaR180DirectIOCmd_SetMeasAvgCount extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Not checked here, so zero or negative counts are passed to the service unchanged.
	 */
	private final int mCount;

	public BrataniaR180DirectIOCmd_SetMeasAvgCount(BrataniaR180Driver drv, BrataniaR180DirectIO dio, int count) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_SetMeasAvgCount);
		mCount = count;
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute skips the call and returns a null response.
		return s == null ? null : s.setMeasAvgCount(mCount);
	}
}
