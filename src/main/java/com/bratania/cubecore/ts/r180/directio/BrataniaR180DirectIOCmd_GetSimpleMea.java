/*
 * Asks the TMC service for a simple measurement with a caller-given base value, then writes the
 * angles and slope distance to the data store through storeMeasurement.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;
import com.ruide.aidl.para.TMC;

/**
 * Reads the last distance measured with the angles now.
 */
public class BrataniaR180DirectIOCmd_GetSimpleMea extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Taken as given and not checked here; execute passes it unchanged to getSimpleMea.
	 */
	private final int mBase;

	public BrataniaR180DirectIOCmd_GetSimpleMea(BrataniaR180Driver drv, BrataniaR180DirectIO dio, int base) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_GetSimpleMea);
		mBase = base;
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// Without a bound TMC service, execute skips the call and returns a null response.
		return s == null ? null : s.getSimpleMea(mBase);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The payload is cast to TMC.SimpleMea; dHz, dV and dSlopeDistance go to storeMeasurement
		// with false as the last argument, and a null payload stores nothing.
		final TMC.SimpleMea m = (TMC.SimpleMea) getResponseData();
		if (m != null)
			storeMeasurement(store, m.dHz, m.dV, m.dSlopeDistance, false);
	}
}
