/*
 * Sends motor speeds to the MOT service; callers give them in degrees per second, and the command
 * converts them to radians when it runs.
 */
package com.bratania.cubecore.ts.r180.directio;

import com.bratania.cubecore.ts.r180.BrataniaR180DirectIO;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.cubecore.ts.r180.BrataniaR180RPCIDs;
import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IMOTService;

/**
 * Turns the motors at the given speeds (deg/s).
 */
public class BrataniaR180DirectIOCmd_MotSetVelocity extends BrataniaR180DirectIOPendingCmd {
	/**
	 * Both speeds are held in deg/s as passed in, and are not checked for range or sign here.
	 */
	private final double mHz;
	private final double mV;

	public BrataniaR180DirectIOCmd_MotSetVelocity(BrataniaR180Driver drv, BrataniaR180DirectIO dio, double hz, double v) {
		super(drv, dio, BrataniaR180RPCIDs.MOT_SetVelocity);
		mHz = hz;
		mV = v;
	}

	@Override
	protected Response<?> execute() {
		final IMOTService s = mDio.getMOTService();
		// Math.toRadians scales each speed by pi/180, so 9 deg/s is sent as about 0.157 and 180
		// deg/s as about 3.1416.
		return s == null ? null : s.setVelocity(Math.toRadians(mHz), Math.toRadians(mV));
	}
}
