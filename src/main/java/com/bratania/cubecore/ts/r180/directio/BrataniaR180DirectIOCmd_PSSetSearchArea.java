/*
 * Sends the prism search limits to the AUT service's psSetRange as a pending command keyed by
 * AUT_PS_SetRange.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUTService;

/**
 * Sets (or, without applyArea, drops) the area of the prism search (rad).
 */
public class BrataniaR180DirectIOCmd_PSSetSearchArea extends BrataniaR180DirectIOPendingCmd {
	/**
	 * The limits are stored as given; nothing here checks that a minimum lies below its maximum.
	 */
	private final boolean mApplyArea;
	private final double mMinHz;
	private final double mMaxHz;
	private final double mMinV;
	private final double mMaxV;

	public BrataniaR180DirectIOCmd_PSSetSearchArea(BrataniaR180Driver drv, BrataniaR180DirectIO dio, boolean applyArea, double minHz, double maxHz, double minV, double maxV) {
		super(drv, dio, BrataniaR180RPCIDs.AUT_PS_SetRange);
		mApplyArea = applyArea;
		mMinHz = minHz;
		mMaxHz = maxHz;
		mMinV = minV;
		mMaxV = maxV;
	}

	@Override
	protected Response<?> execute() {
		final IAUTService s = mDio.getAUTService();
		// Argument order matters: the apply flag comes first, then min and max Hz, then min and
		// max V.
		return s == null ? null : s.psSetRange(mApplyArea, mMinHz, mMaxHz, mMinV, mMaxV);
	}
}
