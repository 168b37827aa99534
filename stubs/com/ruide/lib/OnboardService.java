// Stands in for the R180 total station's on-board service (an AIDL/Binder service of the
// instrument's firmware, reached through the com.ruide library): it hands each call on to the
// total-station stand-in's command language (standin.tps.TpsProtocol) and its state, and keeps the
// few settings that only the service has (angle switch, averaging, prediction, search range...).
package com.ruide.lib;

import com.ruide.aidl.bean.Response;
import com.ruide.aidl.func.IAUSService;
import com.ruide.aidl.func.IAUTService;
import com.ruide.aidl.func.IBaseFuncService;
import com.ruide.aidl.func.ICSVService;
import com.ruide.aidl.func.IComService;
import com.ruide.aidl.func.IEDMService;
import com.ruide.aidl.func.IMOTService;
import com.ruide.aidl.func.ITMCService;
import com.ruide.aidl.para.MOT;
import com.ruide.aidl.para.TMC;

import standin.tps.TotalStationState;
import standin.tps.TpsProtocol;

/**
 * The instrument's on-board service: all its function interfaces on one total station. Until
 * {@link #initFirmwareTps} has run (after power-up) the angle and measurement calls fail.
 */
public final class OnboardService implements IComService, ICSVService, ITMCService, IAUSService, IAUTService,
		IEDMService, IMOTService, IBaseFuncService {
	/** Error code of a call made before the firmware is initialised. */
	public static final int ERR_NOT_INIT = 1;
	/** Error code of {@link #getSimpleMea} with no distance measured. */
	public static final int ERR_NO_DISTANCE = 1285;

	private final TotalStationState mState;
	private final long mSerial;
	private volatile boolean mInitialised;
	private boolean mAngSwitch = true;
	private int mAvgCount = 1;
	private boolean mPrediction;
	private boolean mHighDynamics;
	private double mSearchAccuracy;
	private double[] mPsRange;
	private int mCrossLightLevel = 1;
	private TMC.SimpleMea mLastMea;
	private boolean mZeroPrism;

	public OnboardService(TotalStationState state, long serial) {
		mState = state;
		mSerial = serial;
	}

	public boolean isInitialised() {
		return mInitialised;
	}

	/** Runs one command line on the instrument: its answer's fields after the name (rc first). */
	private String[] call(String line) {
		String a = TpsProtocol.answer(line, mState);
		String[] f = a.split(",", -1);
		String[] r = new String[f.length - 1];
		System.arraycopy(f, 1, r, 0, r.length);
		return r;
	}

	private static <T> Response<T> fail(int code) {
		return new Response<>(code, "error " + code, null);
	}

	private Response<Void> run(String line) {
		String[] r = call(line);
		int rc = Integer.parseInt(r[0]);
		return new Response<>(rc, rc == 0 ? "" : "error " + rc, null);
	}

	private Response<TMC.Angle> angles(String line) {
		if (!mInitialised)
			return fail(ERR_NOT_INIT);
		String[] r = call(line);
		int rc = Integer.parseInt(r[0]);
		if (rc != 0)
			return fail(rc);
		TMC.Angle a = new TMC.Angle();
		a.dHz = Double.parseDouble(r[1]);
		a.dV = Double.parseDouble(r[2]);
		return new Response<>(0, "", a);
	}

	private static <T> Response<T> ok(T data) {
		return new Response<>(0, "", data);
	}

	@Override
	public void initFirmwareTps() {
		mInitialised = true;
	}

	@Override
	public Response<TMC.Incline> getIncline() {
		TMC.Incline i = new TMC.Incline();
		i.on = mState.isTiltOn();
		i.twoAxis = mState.isTiltTwoAxis();
		return ok(i);
	}

	@Override
	public Response<String> getInstrumentName() {
		return ok("R180");
	}

	@Override
	public Response<Long> getInstrumentNo() {
		return ok(mSerial);
	}

	@Override
	public Response<Integer> getBatteryLevel() {
		String[] r = call("CSV_CheckPower");
		return ok(Integer.parseInt(r[1]));
	}

	@Override
	public Response<TMC.Angle> getAngle1(TMC.InclinePrg prg) {
		return angles("TMC_GetAngle");
	}

	@Override
	public Response<TMC.HVAngle> getAngle5(TMC.InclinePrg prg) {
		Response<TMC.Angle> a = angles("TMC_GetAngle");
		if (!a.isSuccess())
			return fail(a.errorCode);
		TMC.HVAngle hv = new TMC.HVAngle();
		hv.dha = a.data.dHz;
		hv.dv = a.data.dV;
		return ok(hv);
	}

	@Override
	public synchronized Response<Boolean> getAngSwitch() {
		return ok(mAngSwitch);
	}

	@Override
	public synchronized Response<Void> setAngSwitch(boolean on) {
		mAngSwitch = on;
		return ok(null);
	}

	@Override
	public Response<Boolean> getInclineSwitch() {
		return ok(mState.isTiltOn());
	}

	@Override
	public Response<Void> setInclineSwitch(boolean on) {
		return run("TMC_SetInclineSwitch," + (on ? 1 : 0) + "," + (mState.isTiltTwoAxis() ? 1 : 0));
	}

	@Override
	public synchronized Response<TMC.SimpleMea> getSimpleMea(int base) {
		Response<TMC.Angle> a = angles("TMC_GetAngle");
		if (!a.isSuccess())
			return fail(a.errorCode);
		if (mLastMea == null)
			return fail(ERR_NO_DISTANCE);
		TMC.SimpleMea m = new TMC.SimpleMea();
		m.dHz = a.data.dHz;
		m.dV = a.data.dV;
		m.dSlopeDistance = mLastMea.dSlopeDistance;
		return ok(m);
	}

	@Override
	public synchronized Response<TMC.SimpleMea> doMeasure(int prg) {
		if (!mInitialised)
			return fail(ERR_NOT_INIT);
		if (prg != 1 && prg != 2) {
			if (prg >= 3)
				mLastMea = null;
			return ok(null);
		}
		String[] r = call("TMC_DoMeasure");
		int rc = Integer.parseInt(r[0]);
		if (rc != 0)
			return fail(rc);
		TMC.SimpleMea m = new TMC.SimpleMea();
		m.dHz = Double.parseDouble(r[1]);
		m.dV = Double.parseDouble(r[2]);
		m.dSlopeDistance = Double.parseDouble(r[3]);
		mLastMea = m;
		return ok(m);
	}

	@Override
	public Response<Void> setHz(double hz) {
		return run("TMC_SetHz," + hz);
	}

	@Override
	public Response<Integer> getEdmMode() {
		return ok(mState.getMeasureMode());
	}

	@Override
	public Response<Void> setEdmMode(int targetType, int measureMode) {
		Response<Void> r = run("BAP_SetTargetType," + targetType);
		return r.isSuccess() ? run("BAP_SetMeasPrg," + measureMode) : r;
	}

	@Override
	public Response<Boolean> getUserAtrState() {
		return ok(mState.isUserAtrOn());
	}

	@Override
	public Response<Void> setUserAtrState(boolean on) {
		return run("AUS_SetUserAtrState," + (on ? 1 : 0));
	}

	@Override
	public Response<Boolean> getUserLockState() {
		return ok(mState.isUserLockOn());
	}

	@Override
	public Response<Void> setUserLockState(boolean on) {
		return run("AUS_SetUserLockState," + (on ? 1 : 0));
	}

	@Override
	public Response<TMC.Angle> makePositioning(double hz, double v) {
		return angles("AUT_MakePositioning," + hz + "," + v);
	}

	@Override
	public Response<TMC.Angle> changeFace() {
		return angles("AUT_ChangeFace");
	}

	@Override
	public Response<TMC.Angle> fineAdjust(double hzWindow, double vWindow) {
		return angles("AUT_Search," + Math.max(hzWindow, vWindow));
	}

	@Override
	public Response<TMC.Angle> search(double hzWindow, double vWindow) {
		return angles("AUT_Search," + Math.max(hzWindow, vWindow));
	}

	@Override
	public Response<Void> lockIn() {
		return run("AUT_LockIn");
	}

	@Override
	public synchronized Response<Void> setSearchAccuracy(double accuracy) {
		mSearchAccuracy = accuracy;
		return ok(null);
	}

	@Override
	public synchronized Response<Void> psSetRange(boolean apply, double minHz, double maxHz, double minV, double maxV) {
		mPsRange = apply ? new double[] { minHz, maxHz, minV, maxV } : null;
		return ok(null);
	}

	@Override
	public Response<TMC.Angle> psSearchNext(boolean firstReset, boolean stopMotor) {
		return angles("AUT_PS_Search360,1");
	}

	@Override
	public Response<TMC.Angle> psSearchWindow() {
		return angles("AUT_Search");
	}

	@Override
	public Response<Void> setLaserPointer(boolean on) {
		return run("EDM_SetLaserpointer," + (on ? 1 : 0));
	}

	@Override
	public Response<Void> setLaserPlummet(int level) {
		return run("EDM_SetLaserPlummet," + level);
	}

	@Override
	public Response<Void> setEglIntensity(int level) {
		return run("EDM_SetEglIntensity," + level);
	}

	@Override
	public synchronized Response<Void> setCrossLightIntensity(int level) {
		mCrossLightLevel = level;
		return run("EDM_SetCrossLight," + level);
	}

	@Override
	public synchronized Response<Void> setCrossLight(boolean on) {
		return run("EDM_SetCrossLight," + (on ? mCrossLightLevel : 0));
	}

	@Override
	public synchronized Response<Integer> getMeasAvgCount() {
		return ok(mAvgCount);
	}

	@Override
	public synchronized Response<Void> setMeasAvgCount(int count) {
		if (count < 1)
			return fail(2);
		mAvgCount = count;
		return ok(null);
	}

	@Override
	public Response<Integer> readLockStatus() {
		String[] r = call("AUT_GetLockStatus");
		int rc = Integer.parseInt(r[0]);
		return rc == 0 ? ok(Integer.parseInt(r[1])) : fail(rc);
	}

	@Override
	public Response<Integer> readAtrLockState() {
		return readLockStatus();
	}

	@Override
	public Response<Void> startController(MOT.Mode mode) {
		return ok(null);
	}

	@Override
	public Response<Void> stopController(MOT.StopMode mode) {
		return run(mode == MOT.StopMode.MOT_SHUTDOWN ? "MOT_StopNow" : "MOT_Stop");
	}

	@Override
	public Response<Void> setVelocity(double hz, double v) {
		return run("MOT_SetVelocity," + hz + "," + v);
	}

	@Override
	public synchronized Response<Void> setLockHighDynamics(boolean on) {
		mHighDynamics = on;
		return ok(null);
	}

	@Override
	public Response<Integer> getTargetType() {
		String[] r = call("BAP_GetTargetType");
		return ok(Integer.parseInt(r[1]));
	}

	@Override
	public Response<Void> setTargetType(int type) {
		return run("BAP_SetTargetType," + type);
	}

	@Override
	public synchronized Response<Boolean> getPrediction() {
		return ok(mPrediction);
	}

	@Override
	public synchronized Response<Void> setPrediction(boolean on) {
		mPrediction = on;
		return ok(null);
	}

	@Override
	public synchronized Response<Void> setZeroPrism() {
		mZeroPrism = true;
		return ok(null);
	}
}
