/*
 * Fetches the quick angle reading from the TMC service and hands it to the inherited storeAngles
 * helper, like the compensated read but with a TMC.HVAngle reply.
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
 * Reads the angles quickly.
 */
public class BrataniaR180DirectIOCmd_GetAngle5 extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetAngle5(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_GetAngle5);
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// As with getAngle1, the incline program is always TMC_AUTO_INC.
		return s == null ? null : s.getAngle5(TMC.InclinePrg.TMC_AUTO_INC);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The cast expects TMC.HVAngle, whose fields are dha and dv rather than dHz and dV; a null
		// payload stores nothing.
		final TMC.HVAngle a = (TMC.HVAngle) getResponseData();
		if (a != null)
			storeAngles(store, a.dha, a.dv);
	}
}
