/*
 * Wraps a single call to the on-board base function service as a pending direct-link command,
 * tagged SPC_SetZeroPrism so the driver can tell its answer apart.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IBaseFuncService;

/**
 * Sets the prism constant to zero.
 */
public class BrataniaR180DirectIOCmd_ApplyZeroPrism extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_ApplyZeroPrism(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.SPC_SetZeroPrism);
	}

	@Override
	protected Response<?> execute() {
		final IBaseFuncService s = mDio.getBaseFunService();
		// With no service, a null response is returned and the call is not made.
		return s == null ? null : s.setZeroPrism();
	}
}
