/*
 * Wraps the AUS service's getUserLockState call as a pending command keyed by
 * AUS_GetUserLockState, with no storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUSService;

/**
 * Reads the user's lock switch.
 */
public class BrataniaR180DirectIOCmd_GetUserLockState extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetUserLockState(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.AUS_GetUserLockState);
	}

	@Override
	protected Response<?> execute() {
		final IAUSService s = mDio.getAUSService();
		// Without a bound AUS service, execute skips the call and returns a null response.
		return s == null ? null : s.getUserLockState();
	}
}
