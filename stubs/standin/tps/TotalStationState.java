// Stands in for the state of a robotic total station (no instrument is attached to this machine):
// its set-up (own position, orientation), telescope angles and motor, laser pointer and plummet,
// lights, target type, prism lock and battery, and the target that it measures to.
package standin.tps;

/**
 * What the total-station stand-in keeps. Angles are radians: the horizontal angle is the
 * telescope's azimuth (clockwise from north) plus the orientation set with TMC_SetHz; the
 * vertical angle is the zenith angle (0 straight up, pi/2 level). The motor turns the telescope at
 * its set rates until it is stopped; the angles are brought up to date whenever they are read.
 * Target types are the program's: 1 prism, 2 no prism (reflectorless), 3 reflector tape,
 * 4 remote prism. Lock status: 0 unknown, 1 locked in, 2 locked out.
 */
public final class TotalStationState {
	/** Beam half-width: a target this close to the line of sight is hit by the distance meter. */
	public static final double BEAM = 0.002;
	/** Reflectorless range of the distance meter (m). */
	public static final double REFLECTORLESS_RANGE = 1000;
	/** Below this battery level (%) the instrument refuses motor, laser and distance commands. */
	public static final int LOW_BATTERY = 5;

	private double mStationE, mStationN, mStationH;
	private boolean mHasTarget;
	private double mTargetE, mTargetN, mTargetH;
	private boolean mTargetIsPrism = true;

	private double mAzimuth;
	private double mZenith = Math.PI / 2;
	private double mOrientation;
	private double mRateHz, mRateV;
	private long mMotorSince;

	private boolean mLaserPointer;
	private int mLaserPlummet;
	private int mGuideLight;
	private int mCrossLight;
	private int mTargetType = 1;
	private int mMeasureMode;
	private boolean mUserLock;
	private boolean mUserAtr;
	private int mLockStatus = 2;
	private int mBattery = 80;
	private boolean mCharging;
	private boolean mTiltOn, mTiltTwoAxis;

	/** Sets the instrument's own position (east, north, height of the tilting axis). */
	public synchronized TotalStationState setStation(double e, double n, double h) {
		mStationE = e;
		mStationN = n;
		mStationH = h;
		return this;
	}

	/** Places the target (a prism, or any surface when {@code prism} is false). */
	public synchronized TotalStationState setTarget(double e, double n, double h, boolean prism) {
		mHasTarget = true;
		mTargetE = e;
		mTargetN = n;
		mTargetH = h;
		mTargetIsPrism = prism;
		if (mLockStatus == 1 && !aimedAtTarget())
			mLockStatus = 2;
		return this;
	}

	/** Takes the target away. */
	public synchronized TotalStationState removeTarget() {
		mHasTarget = false;
		if (mLockStatus == 1)
			mLockStatus = 2;
		return this;
	}

	public synchronized TotalStationState setBattery(int percent, boolean charging) {
		mBattery = Math.max(0, Math.min(100, percent));
		mCharging = charging;
		return this;
	}

	/** Points the telescope (azimuth and zenith angle, radians). */
	public synchronized TotalStationState aim(double azimuth, double zenith) {
		settle();
		mAzimuth = norm(azimuth);
		mZenith = zenith;
		return this;
	}

	/** Horizontal angle now: azimuth plus orientation. */
	public synchronized double getHa() {
		settle();
		return norm(mAzimuth + mOrientation);
	}

	/** Vertical (zenith) angle now. */
	public synchronized double getVa() {
		settle();
		return mZenith;
	}

	public synchronized boolean isMotorMoving() {
		return mRateHz != 0 || mRateV != 0;
	}

	public synchronized boolean isLaserPointerOn() { return mLaserPointer; }
	public synchronized int getLaserPlummet() { return mLaserPlummet; }
	public synchronized int getGuideLight() { return mGuideLight; }
	public synchronized int getCrossLight() { return mCrossLight; }
	public synchronized int getTargetType() { return mTargetType; }
	public synchronized int getMeasureMode() { return mMeasureMode; }
	public synchronized boolean isUserLockOn() { return mUserLock; }
	public synchronized boolean isUserAtrOn() { return mUserAtr; }
	public synchronized int getLockStatus() { return mLockStatus; }
	public synchronized int getBattery() { return mBattery; }
	public synchronized boolean isCharging() { return mCharging; }
	public synchronized boolean isTiltOn() { return mTiltOn; }
	public synchronized boolean isTiltTwoAxis() { return mTiltTwoAxis; }

	// ---- what the protocol does with the state ----

	synchronized boolean isBatteryLow() {
		return mBattery < LOW_BATTERY && !mCharging;
	}

	/** Sets the horizontal angle reading of the current direction (orientation). */
	synchronized void setHa(double ha) {
		settle();
		mOrientation = norm(ha - mAzimuth);
	}

	/** Starts turning at the given rates (rad/s); both 0 stop. */
	synchronized void setRates(double hz, double v) {
		settle();
		mRateHz = hz;
		mRateV = v;
		if (hz != 0 || v != 0)
			mLockStatus = mLockStatus == 1 ? 2 : mLockStatus;
	}

	/** Turns to a horizontal angle reading and zenith angle (NaN keeps the zenith). */
	synchronized void turnTo(double ha, double va) {
		setRates(0, 0);
		mAzimuth = norm(ha - mOrientation);
		if (!Double.isNaN(va))
			mZenith = va;
		lockIfAimed();
	}

	synchronized void changeFace() {
		setRates(0, 0);
		mAzimuth = norm(mAzimuth + Math.PI);
		mZenith = 2 * Math.PI - mZenith;
	}

	/**
	 * Looks for a prism: within {@code window} (rad, each way) of the line of sight, or all round
	 * when it is NaN. Turns to it and locks on when found.
	 */
	synchronized boolean search(double window) {
		setRates(0, 0);
		if (!mHasTarget || !mTargetIsPrism || !targetTypeIsPrism())
			return false;
		double[] dir = targetDirection();
		if (!Double.isNaN(window) && (Math.abs(diff(dir[0], mAzimuth)) > window || Math.abs(diff(dir[1], mZenith)) > window))
			return false;
		mAzimuth = dir[0];
		mZenith = dir[1];
		mLockStatus = mUserLock ? 1 : 2;
		return true;
	}

	/** Locks on the prism in the line of sight; false when there is none. */
	synchronized boolean lockIn() {
		settle();
		if (!aimedAtTarget() || !mTargetIsPrism || !targetTypeIsPrism())
			return false;
		mLockStatus = 1;
		return true;
	}

	/**
	 * Measures along the line of sight: {ha, va, slope distance}, or null when the beam hits no
	 * target (a prism needs a prism target type, a surface the reflectorless type within range).
	 * With ATR on the telescope first fine-aims on a prism near the line of sight.
	 */
	synchronized double[] measure() {
		settle();
		if (!mHasTarget)
			return null;
		double[] dir = targetDirection();
		if (mUserAtr && mTargetIsPrism && targetTypeIsPrism() && Math.abs(diff(dir[0], mAzimuth)) < 0.02 && Math.abs(diff(dir[1], mZenith)) < 0.02) {
			mAzimuth = dir[0];
			mZenith = dir[1];
		}
		if (!aimedAtTarget())
			return null;
		boolean prismMode = targetTypeIsPrism();
		if (prismMode && !mTargetIsPrism)
			return null;
		if (!prismMode && dir[2] > REFLECTORLESS_RANGE)
			return null;
		return new double[] { norm(mAzimuth + mOrientation), mZenith, dir[2] };
	}

	synchronized void setLaserPointer(boolean on) { mLaserPointer = on; }
	synchronized void setLaserPlummet(int level) { mLaserPlummet = level; }
	synchronized void setGuideLight(int level) { mGuideLight = level; }
	synchronized void setCrossLight(int level) { mCrossLight = level; }
	synchronized void setTargetType(int type) { mTargetType = type; }
	synchronized void setMeasureMode(int mode) { mMeasureMode = mode; }
	synchronized void setUserAtr(boolean on) { mUserAtr = on; }
	synchronized void setIncline(boolean on, boolean twoAxis) { mTiltOn = on; mTiltTwoAxis = twoAxis; }

	synchronized void setUserLock(boolean on) {
		mUserLock = on;
		if (!on && mLockStatus == 1)
			mLockStatus = 2;
	}

	private boolean targetTypeIsPrism() {
		return mTargetType == 1 || mTargetType == 4;
	}

	private void lockIfAimed() {
		if (mUserLock && mHasTarget && mTargetIsPrism && aimedAtTarget())
			mLockStatus = 1;
	}

	private boolean aimedAtTarget() {
		if (!mHasTarget)
			return false;
		double[] dir = targetDirection();
		return Math.abs(diff(dir[0], mAzimuth)) <= BEAM && Math.abs(diff(dir[1], mZenith)) <= BEAM;
	}

	/** {azimuth, zenith angle, slope distance} from the station to the target. */
	private double[] targetDirection() {
		double de = mTargetE - mStationE, dn = mTargetN - mStationN, dh = mTargetH - mStationH;
		double hd = Math.hypot(de, dn);
		return new double[] { norm(Math.atan2(de, dn)), Math.atan2(hd, dh), Math.sqrt(hd * hd + dh * dh) };
	}

	/** Brings the angles up to date with the motor. */
	private void settle() {
		long now = System.currentTimeMillis();
		if (mRateHz != 0 || mRateV != 0) {
			double s = (now - mMotorSince) / 1000.0;
			mAzimuth = norm(mAzimuth + mRateHz * s);
			mZenith = Math.max(0, Math.min(2 * Math.PI, mZenith + mRateV * s));
		}
		mMotorSince = now;
	}

	private static double norm(double a) {
		a %= 2 * Math.PI;
		return a < 0 ? a + 2 * Math.PI : a;
	}

	private static double diff(double a, double b) {
		double d = norm(a - b);
		return d > Math.PI ? d - 2 * Math.PI : d;
	}
}
