/*
 * Pending direct-link command that reads the recognition lock state from the on-board MOT service,
 * tagged XXX_MOT_ReadATRLockState.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;

/**
 * Reads the lock state of the target recognition.
 */
public class BrataniaR180DirectIOCmd_GetATRLockState extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetATRLockState(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.XXX_MOT_ReadATRLockState);
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// With no service, a null response is returned and the call is not made.
		return s == null ? null : s.readAtrLockState();
	}
}
