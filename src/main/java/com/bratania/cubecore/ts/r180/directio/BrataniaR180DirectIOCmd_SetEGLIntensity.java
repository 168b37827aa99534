/*
 * Sets the guide light level through the EDM service's setEglIntensity, converting the
 * TSGuideLightLevel to an int with asInt when the command runs.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.TSGuideLightLevel;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Sets the guide light's level.
 */
public class BrataniaR180DirectIOCmd_SetEGLIntensity extends BrataniaR180DirectIOPendingCmd {
	/**
	 * A null level is accepted here but throws NullPointerException once execute calls asInt.
	 */
	private final TSGuideLightLevel mLevel;

	public BrataniaR180DirectIOCmd_SetEGLIntensity(BrataniaR180Driver drv, BrataniaR180DirectIO dio, TSGuideLightLevel level) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_SetEglIntensity);
		mLevel = level;
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute returns null before asInt is reached.
		return s == null ? null : s.setEglIntensity(mLevel.asInt());
	}
}
