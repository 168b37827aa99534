/*
 * Wraps the TMC service's getInclineSwitch call as a pending command keyed by
 * TMC_GetInclineSwitch, with no storeResult override of its own.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;

/**
 * Reads the compensator switch.
 */
public class BrataniaR180DirectIOCmd_GetInclineSwitch extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetInclineSwitch(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_GetInclineSwitch);
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// Without a bound TMC service, execute skips the call and returns a null response.
		return s == null ? null : s.getInclineSwitch();
	}
}
