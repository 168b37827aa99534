/*
 * Sets the laser plummet level through the EDM service's setLaserPlummet, converting the
 * TSLaserPlummetLevel to an int with asInt when the command runs.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.TSLaserPlummetLevel;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IEDMService;

/**
 * Sets the laser plummet's level.
 */
public class BrataniaR180DirectIOCmd_SetLPIntensity extends BrataniaR180DirectIOPendingCmd {
	/**
	 * A null level is accepted here but throws NullPointerException once execute calls asInt.
	 */
	private final TSLaserPlummetLevel mLevel;

	public BrataniaR180DirectIOCmd_SetLPIntensity(BrataniaR180Driver drv, BrataniaR180DirectIO dio, TSLaserPlummetLevel level) {
		super(drv, dio, BrataniaR180RPCIDs.EDM_SetLaserPlummet);
		mLevel = level;
	}

	@Override
	protected Response<?> execute() {
		final IEDMService s = mDio.getEDMService();
		// Without a bound EDM service, execute returns null before asInt is reached.
		return s == null ? null : s.setLaserPlummet(mLevel.asInt());
	}
}
