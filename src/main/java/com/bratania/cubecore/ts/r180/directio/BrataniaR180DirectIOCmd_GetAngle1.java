/*
 * Fetches compensated Hz and V angles from the TMC service and, once a reply is in, writes them to
 * the data store through the inherited storeAngles helper.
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
 * Reads the angles, compensated.
 */
public class BrataniaR180DirectIOCmd_GetAngle1 extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetAngle1(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_GetAngle1);
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// The incline program is always TMC_AUTO_INC; callers cannot pick another one.
		return s == null ? null : s.getAngle1(TMC.InclinePrg.TMC_AUTO_INC);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The payload is cast to TMC.Angle, and its dHz and dV go to storeAngles; a null payload
		// leaves the store untouched.
		final TMC.Angle a = (TMC.Angle) getResponseData();
		if (a != null)
			storeAngles(store, a.dHz, a.dV);
	}
}
