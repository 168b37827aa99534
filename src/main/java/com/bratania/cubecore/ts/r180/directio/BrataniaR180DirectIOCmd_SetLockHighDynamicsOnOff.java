/*
 * Turns the high dynamics lock on or off through the MOT service's setLockHighDynamics, keyed by
 * MOT_SetLockHighDynamics.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;

/**
 * Switches the lock for fast moving prisms.
 */
public class BrataniaR180DirectIOCmd_SetLockHighDynamicsOnOff extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Fixed at construction, so each command instance applies a single switch state.
	 */
	private final boolean mOn;

	public BrataniaR180DirectIOCmd_SetLockHighDynamicsOnOff(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean on) {
		super(drv, dio, BrataniaR180RPCIDs.MOT_SetLockHighDynamics);
		mOn = on;
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// Without a bound MOT service, execute skips the call and returns a null response.
		return s == null ? null : s.setLockHighDynamics(mOn);
	}
}
