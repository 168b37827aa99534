/*
 * Sets the cross hair light level through the EDM service, converting the caller's
 * TSCrossLightLevel to an int with asInt when the command runs.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.TSCrossLightLevel;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Sets the cross hair light's level.
 */
public class BrataniaR180DirectIOCmd_SetCrossLightIntensity extends BrataniaR180DirectIOPendingCmd {
	/**
	 * A null level is accepted here but throws NullPointerException once execute calls asInt.
	 */
	private final TSCrossLightLevel mLevel;

	public BrataniaR180DirectIOCmd_SetCrossLightIntensity(BrataniaR180Driver drv, BrataniaR180DirectIO dio, TSCrossLightLevel level) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_SetCrossLightIntensity);
		mLevel = level;
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute returns null before asInt is reached.
		return s == null ? null : s.setCrossLightIntensity(mLevel.asInt());
	}
}
