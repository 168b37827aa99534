/*
 * Pending direct-link command that asks the on-board AUT service to turn to the other face. After
 * a successful call the driver hands it the data store, and it writes the angles carried in the
 * answer.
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
 * Turns the telescope to the other face.
 */
public class BrataniaR180DirectIOCmd_ChangeFace extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_ChangeFace(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_ChangeFace);
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// With no service, a null response is returned and the call is not made.
		return s == null ? null : s.changeFace();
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
