/*
 * Sets the target type through the base service and, only if that succeeds, the distance meter
 * mode for the same target through the TMC service. StartSync turns a null return into NoService.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.TSMeasureMode;
import com.bratania.cubecore.ts.TSTargetType;
import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IBaseFuncService;
import com.ruide.aidl.func.ITMCService;

/**
 * Sets the target type, then the distance meter's mode for it.
 */
public class BrataniaR180DirectIOCmd_SetTargetType extends BrataniaR180DirectIOPendingCmd {
	private final TSTargetType mTargetType;
	private final TSMeasureMode mMeasureMode;

	public BrataniaR180DirectIOCmd_SetTargetType(BrataniaR180Driver drv, BrataniaR180DirectIO dio, TSTargetType targetType, TSMeasureMode measureMode) {
		super(drv, dio, BrataniaR180RPCIDs.NAD_SetTargetMode);
		mTargetType = targetType;
		mMeasureMode = measureMode;
	}

	@Override
	protected Response<?> execute() {
		final IBaseFuncService base = mDio.getBaseFunService();
		final ITMCService tmc = mDio.getTMCService();
		// Both services are checked before any call, so a missing one leaves the instrument
		// unchanged.
		if (base == null || tmc == null)
			return null;
		final Response<?> r = base.setTargetType(mTargetType.asInt());
		// A failed first response is returned as it is, so its error code is the one the command
		// keeps.
		return r.isSuccess() ? tmc.setEdmMode(mTargetType.asInt(), mMeasureMode.asInt()) : r;
	}
}
