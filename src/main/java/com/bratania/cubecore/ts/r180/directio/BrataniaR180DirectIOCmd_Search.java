package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;
import com.ruide.aidl.para.TMC;

/**
 * Searches the prism in a window around the line of sight (rad each way). The last argument is unused by the instrument.
 */
public class BrataniaR180DirectIOCmd_Search extends BrataniaR180DirectIOPendingCmd {
	private final double mHz;
	private final double mV;

	public BrataniaR180DirectIOCmd_Search(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double hz, double v, boolean dummy) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_Search);
		mHz = hz;
		mV = v;
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		return s == null ? null : s.search(mHz, mV);
	}

	@Override
	public void storeResult(TPSDataStore store) {
		final TMC.Angle a = (TMC.Angle) getResponseData();
		if (a != null)
			storeAngles(store, a.dHz, a.dV);
	}
}
