/*
 * Sets the distance meter's target type and measure mode in one TMC call, converting both enums to
 * ints with asInt when the command runs.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.ITMCService;

/**
 * Sets the distance meter's target type and measure mode.
 */
public class BrataniaR180DirectIOCmd_SetEDMMode extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Both values are stored as given; a null one throws NullPointerException only when execute
	 * calls asInt.
	 */
	private final TSTargetType mTargetType;
	private final TSMeasureMode mMeasureMode;

	public BrataniaR180DirectIOCmd_SetEDMMode(BrataniaR180Driver drv, BrataniaR180DirectIO dio, TSTargetType targetType, TSMeasureMode measureMode) {
		super(drv, dio, BrataniaR180RPCIDs.TMC_SetEdmMode);
		mTargetType = targetType;
		mMeasureMode = measureMode;
	}

	@Override
	protected Response<?> execute() {
		final ITMCService s = mDio.getTMCService();
		// Target type goes first and measure mode second; swapping them would send each int into
		// the other's slot.
		return s == null ? null : s.setEdmMode(mTargetType.asInt(), mMeasureMode.asInt());
	}
}
