/*
 * Sends a search accuracy in radians to the AUT service; the RPC id is AUT_SetATRSearchAccuracy
 * while the service method is setSearchAccuracy.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;

/**
 * Sets the accuracy of the prism search (rad).
 */
public class BrataniaR180DirectIOCmd_SetATRSearchAccuracy extends BrataniaR180DirectIOPendingCmd {
	private final double mAccuracy;

	public BrataniaR180DirectIOCmd_SetATRSearchAccuracy(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double accuracy) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_SetATRSearchAccuracy);
		mAccuracy = accuracy;
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// The accuracy is passed unchanged; without a bound AUT service, execute returns a null
		// response.
		return s == null ? null : s.setSearchAccuracy(mAccuracy);
	}
}
