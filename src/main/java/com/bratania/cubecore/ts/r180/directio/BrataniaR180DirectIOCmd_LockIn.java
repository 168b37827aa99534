/*
 * Wraps the AUT service's lockIn call as a pending command keyed by AUT_LockIn, with no
 * storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;

/**
 * Locks onto the prism.
 */
public class BrataniaR180DirectIOCmd_LockIn extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_LockIn(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_LockIn);
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// Without a bound AUT service, execute skips the call and returns a null response.
		return s == null ? null : s.lockIn();
	}
}
