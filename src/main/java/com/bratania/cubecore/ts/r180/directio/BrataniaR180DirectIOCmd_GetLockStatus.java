/*
 * Reads the lock status from the MOT service and, once a reply is in, stores it in the data store
 * under the int.lockstatus key.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.bratania.device.data.ts.TPSDataStore;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;

/**
 * Reads the lock status.
 */
public class BrataniaR180DirectIOCmd_GetLockStatus extends BrataniaR180DirectIOPendingCmd {

	public BrataniaR180DirectIOCmd_GetLockStatus(BrataniaR180Driver drv, BrataniaR180DirectIO dio) {
		super(drv, dio, BrataniaR180RPCIDs.MOT_ReadLockStatus);
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// Without a bound MOT service, execute skips the call and returns a null response.
		return s == null ? null : s.readLockStatus();
	}

	@Override
	public void storeResult(TPSDataStore store) {
		// The payload must be an Integer; a reply of 2, for example, becomes int 2 under
		// int.lockstatus, while null stores nothing.
		final Integer status = (Integer) getResponseData();
		if (status != null)
			store.put("int.lockstatus", status.intValue());
	}
}
