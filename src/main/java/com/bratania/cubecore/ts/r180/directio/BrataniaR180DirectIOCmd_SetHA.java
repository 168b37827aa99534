/*
 * Sets the horizontal angle through the TMC service's setHz, keyed by TMC_SetHz.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;

/**
 * Sets the horizontal angle (rad).
 */
public class BrataniaR180DirectIOCmd_SetHA extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Kept in radians and passed unchanged, with no degree conversion, unlike the motor speed
	 * command.
	 */
	private final double mHa;

	public BrataniaR180DirectIOCmd_SetHA(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double ha) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_SetHz);
		mHa = ha;
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// Without a bound TMC service, execute skips the call and returns a null response.
		return s == null ? null : s.setHz(mHa);
	}
}
