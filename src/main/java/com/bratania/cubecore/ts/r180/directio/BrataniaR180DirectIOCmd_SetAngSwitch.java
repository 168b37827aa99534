/*
 * Turns the angle corrections on or off through the TMC service's setAngSwitch, keyed by
 * TMC_SetAngSwitch.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;

/**
 * Switches the angle corrections.
 */
public class BrataniaR180DirectIOCmd_SetAngSwitch extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Fixed at construction, so each command instance applies a single switch state.
	 */
	private final boolean mOn;

	public BrataniaR180DirectIOCmd_SetAngSwitch(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean on) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_SetAngSwitch);
		mOn = on;
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// Without a bound TMC service, execute skips the call and returns a null response.
		return s == null ? null : s.setAngSwitch(mOn);
	}
}
