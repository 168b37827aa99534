package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;
import com.ruide.aidl.para.TMC;

/**
 * Turns the telescope to the angles (rad). The on-board service's call returns once the motors
 * are there, so the command always waits for the end of the positioning (up to its wait time).
 */
public class BrataniaR180DirectIOCmd_MakePositioning extends BrataniaR180DirectIOPendingCmd {
	private final double mHz;
	private final double mV;

	public BrataniaR180DirectIOCmd_MakePositioning(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double hz, double v, boolean waitUntilComplete, int timeoutMs) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_MakePositioning);
		mHz = hz;
		mV = v;
		setMaxWaitTime(timeoutMs);
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		return s == null ? null : s.makePositioning(mHz, mV);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		final TMC.Angle a = (TMC.Angle) getResponseData();
		if (a != null)
			storeAngles(store, a.dHz, a.dV);
	}
}
