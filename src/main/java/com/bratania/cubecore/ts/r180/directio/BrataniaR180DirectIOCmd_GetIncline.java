/*
 * Wraps the Com service's getIncline call as a pending command keyed by COM_GetIncline, with no
 * storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IComService;

/**
 * Reads the compensator's state.
 */
public class BrataniaR180DirectIOCmd_GetIncline extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetIncline(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.COM_GetIncline);
	}

	@Override
	protected Response<?> execute() {
		final IComService s = mDio.getComService();
		// Without a bound Com service, execute skips the call and returns a null response.
		return s == null ? null : s.getIncline();
	}
}
