/*
 * Queries the CSV service for the battery level in percent and, once a reply is in, records it in
 * the data store under the int.batlev key.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ICSVService;

/**
 * Reads the battery level (%).
 */
public class BrataniaR180DirectIOCmd_GetBatteryLevel extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetBatteryLevel(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.NAD_GetBatteryLevel);
	}

	@Override
	protected Response<?> execute() {
		final ICSVService s = mDio.getCSVService();
		// No CSV service means no call and a null response.
		return s == null ? null : s.getBatteryLevel();
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The payload must be an Integer; a reply of 87, for example, is stored as int 87 under
		// int.batlev, while null stores nothing.
		final Integer level = (Integer) getResponseData();
		if (level != null)
			store.put("int.batlev", level.intValue());
	}
}
