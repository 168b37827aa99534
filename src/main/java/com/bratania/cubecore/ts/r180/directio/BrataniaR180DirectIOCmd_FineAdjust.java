/*
 * Pending direct-link command that asks the on-board AUT service to fine-adjust within a
 * horizontal and vertical window, then stores the angles carried in the answer.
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
 * Centres the telescope on the prism in the window around the line of sight (rad).
 */
public class BrataniaR180DirectIOCmd_FineAdjust extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Window sizes, passed to the service unchanged.
	 */
	private final double mHz;
	private final double mV;

	public BrataniaR180DirectIOCmd_FineAdjust(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double hz, double v) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_FineAdjust);
		mHz = hz;
		mV = v;
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// With no service, a null response is returned and the call is not made.
		return s == null ? null : s.fineAdjust(mHz, mV);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The answer's data is read as an angle pair, and a missing pair leaves the store
		// unchanged.
		final TMC.Angle a = (TMC.Angle) getResponseData();
		if (a != null)
			storeAngles(store, a.dHz, a.dV);
	}
}
