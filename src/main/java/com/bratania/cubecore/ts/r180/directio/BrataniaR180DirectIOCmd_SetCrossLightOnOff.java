/*
 * Turns the cross hair light on or off through the EDM service's setCrossLight, keyed by
 * EDM_SetCrossLightOnOff.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Switches the cross hair light.
 */
public class BrataniaR180DirectIOCmd_SetCrossLightOnOff extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Fixed at construction, so each command instance applies a single switch state.
	 */
	private final boolean mOn;

	public BrataniaR180DirectIOCmd_SetCrossLightOnOff(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean on) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_SetCrossLightOnOff);
		mOn = on;
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute skips the call and returns a null response.
		return s == null ? null : s.setCrossLight(mOn);
	}
}
