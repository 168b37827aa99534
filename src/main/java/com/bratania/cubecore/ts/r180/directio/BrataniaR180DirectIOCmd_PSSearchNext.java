/*
 * Runs the AUT service's psSearchNext with two caller flags and, when the reply carries angles,
 * writes them to the data store through storeAngles.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;
import com.ruide.aidl.para.TMC;

/**
 * Searches the next prism all round.
 */
public class BrataniaR180DirectIOCmd_PSSearchNext extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Both flags are fixed at construction and passed in this order, firstReset then stopMotor, to
	 * psSearchNext.
	 */
	private final boolean mFirstReset;
	private final boolean mStopMotor;

	public BrataniaR180DirectIOCmd_PSSearchNext(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean firstReset, boolean stopMotor) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_PS_SearchNext);
		mFirstReset = firstReset;
		mStopMotor = stopMotor;
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// Without a bound AUT service, execute skips the call and returns a null response.
		return s == null ? null : s.psSearchNext(mFirstReset, mStopMotor);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The payload is cast to TMC.Angle, and its dHz and dV go to storeAngles; a null payload
		// stores nothing.
		final TMC.Angle a = (TMC.Angle) getResponseData();
		if (a != null)
			storeAngles(store, a.dHz, a.dV);
	}
}
