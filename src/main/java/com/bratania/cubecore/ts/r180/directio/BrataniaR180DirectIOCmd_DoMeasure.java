/*
 * Pending direct-link command that sends one measurement step to the on-board TMC service. After a
 * successful call the driver hands it the data store, and it writes the answer's horizontal angle,
 * vertical angle and slope distance.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180Cmds;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;
import com.ruide.aidl.para.TMC;

/**
 * Starts, stops or clears the distance measurement.
 */
public class BrataniaR180DirectIOCmd_DoMeasure extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Must not be null, because execute reads its ordinal.
	 */
	private final BrataniaR180Cmds.TMC_DoMeasure_Param mParam;

	public BrataniaR180DirectIOCmd_DoMeasure(BrataniaR180Driver drv, BrataniaR180DirectIO dio, BrataniaR180Cmds.TMC_DoMeasure_Param param) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_DoMeasure);
		mParam = param;
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// The step goes out as its enum position: Stop 0, DefDist 1, TrkDist 2, Clear 3,
		// StopAndClear 4. Reordering the enum changes what is sent.
		return s == null ? null : s.doMeasure(mParam.ordinal());
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// An answer without measurement data stores nothing.
		final TMC.SimpleMea m = (TMC.SimpleMea) getResponseData();
		if (m != null)
			storeMeasurement(store, m.dHz, m.dV, m.dSlopeDistance, true);
	}
}
