/*
 * Turns the user's lock on or off through the AUS service as one direct-link command. A missing
 * service gives null, which StartSync reports as NoService with ERR_NO_RESPONSE.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUSService;

/**
 * Switches the user's lock.
 */
public class BrataniaR180DirectIOCmd_SetUserLockState extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Requested state, fixed when the command is built; true switches the lock on.
	 */
	private final boolean mOn;

	public BrataniaR180DirectIOCmd_SetUserLockState(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean on) {
		super(drv, dio, BrataniaR180RPCIDs.AUS_SetUserLockState);
		mOn = on;
	}

	@Override
	protected Response<?> execute() {
		final IAUSService s = mDio.getAUSService();
		return s == null ? null : s.setUserLockState(mOn);
	}
}
