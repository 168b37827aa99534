package com.bratania.device.location;

import com.bratania.base.CoordinateResult;
import com.bratania.base.XyhEpochCoord;
import com.bratania.device.data.gps.BaselineVector;
import com.bratania.device.data.gps.DeviceSettings;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.GnssTimestamp;
import com.bratania.device.geoparse.GpsFixStatus;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.device.geoparse.SatelliteInfo;
import com.bratania.device.geoparse.SatelliteList;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.objpool.PjEllipsoidPoint2;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import com.bratania.stxgnsscore.nmeaparser.geo.at.AntennaTrack;
import com.bratania.stxgnsscore.nmeaparser.geo.at.EncoderData;
import com.bratania.stxgnsscore.nmeaparser.NmeaSatelliteSystem;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.survey.record.GpsPosData;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordPoint;

import gnss.GpsStatus;
import imu.ImuStatus;
import nmea.RmcSentence;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The last data that the receiver link delivered. The link writes it through the setters while
 * holding the lock; readers take the lock through any of the pairs of {@link LocationReceiver} and
 * {@link GnssReceiver}. Nothing is made up: until the receiver sends a value, getters return NaN,
 * zero, null or false.
 */
public class LocationState implements LocationReceiver, GnssReceiver, LocationProvider, LBandProvider {
	/** Speeds kept for the mean velocity. */
	private static final int SPEED_SAMPLES = 10;

	private final ReentrantLock mLock = new ReentrantLock();

	private boolean mConnected;
	private boolean mPositionValid;
	private boolean mFixed;
	private boolean mNewLocation;
	private boolean mAvailable;
	private double mAzimuth = Double.NaN;
	private double mCompassAzimuth = Double.NaN;
	private double mHrms = Double.NaN;
	private double mVrms = Double.NaN;
	private double mLatRms = Double.NaN;
	private double mLonRms = Double.NaN;
	private double mPdop = Double.NaN;
	private double mHdop = Double.NaN;
	private double mVdop = Double.NaN;
	private double mTdop = Double.NaN;
	private double mGdop = Double.NaN;
	private double mVelocity = Double.NaN;
	private final double[] mSpeeds = new double[SPEED_SAMPLES];
	private int mSpeedCount;
	private int mSpeedNext;
	private double mGroundTrack = Double.NaN;
	private final AntennaTrack mAntennaTrack = new AntennaTrack();
	private ProgressListener mRefSysProgress;
	private volatile String mBaseId = "";
	private float mCorrectionAge = Float.NaN;
	private float mHeightMsl = Float.NaN;
	private float mHeadingUncertainty = Float.NaN;
	private double mReferenceDistance = Double.NaN;
	private int mProductNumber;
	private String mFixStatusText = "";
	private CoordinateResult mPosition;
	private PosData mPosData;
	private RecordPoint mCurrentPoint;
	private XyhEpochCoord mCoordinate;
	private EncoderData mEncoderData;
	private TiltSensor mTiltSensor;
	private RmcSentence mRmcSentence;
	private ImuStatus mImuStatus;
	private GpsStatus mGpsStatus;
	private SatelliteInfo mSatelliteInfo;
	private GnssSatelliteCounts mSatelliteCounts;
	private GpsTime mGpsTime;

	// ---- locking ----

	@Override public void lock(String tag) { mLock.lock(); }
	@Override public void unlock(String tag) { mLock.unlock(); }
	@Override public void enter(String tag) { mLock.lock(); }
	@Override public void exit(String tag) { mLock.unlock(); }
	@Override public void acquire(String tag) { mLock.lock(); }
	@Override public void release(String tag) { mLock.unlock(); }
	@Override public void beginCall(String tag) { mLock.lock(); }
	@Override public void endCall(String tag) { mLock.unlock(); }
	@Override public void beginQuery(String tag) { mLock.lock(); }
	@Override public void endQuery(String tag) { mLock.unlock(); }
	@Override public void beginSession(String tag) { mLock.lock(); }
	@Override public void endSession(String tag) { mLock.unlock(); }
	@Override public void beginCommand(String tag) { mLock.lock(); }
	@Override public void endCommand(String tag) { mLock.unlock(); }

	// ---- written by the receiver link ----

	/**
	 * Marks the receiver connected or not; a disconnect leaves no solution, as when the receiver
	 * reports none (no position, fix text "NONE"), and drops its satellites, accuracy, DOPs and
	 * correction age, and the tilt sensor's readings (the next receiver may have no sensor).
	 */
	public void setConnected(boolean connected) {
		mLock.lock();
		try {
			mConnected = connected;
			if (!connected) {
				setPosition(null, null, null, null, false, false, NmeaParser.fixText(PosData.SOL_INVALID));
				setCorrectionAge(0); // no age, as the bar's panel takes it
				setAccuracy(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
				setDop(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
				mSatelliteInfo = null;
				mSatelliteCounts = null;
				mTiltSensor = null;
				mGpsStatus = null;
				mAntennaTrack.setHeading(Double.NaN);
			}
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Stores a new position. {@code fixed} says whether it is a fixed RTK solution and
	 * {@code fixText} is the text that the status bar shows for it.
	 */
	public void setPosition(CoordinateResult position, PosData posData, RecordPoint point, XyhEpochCoord grid,
			boolean valid, boolean fixed, String fixText) {
		mLock.lock();
		try {
			mPosition = position;
			mPosData = posData;
			mCurrentPoint = point;
			mCoordinate = grid;
			mPositionValid = valid;
			mFixed = fixed;
			mFixStatusText = fixText == null ? "" : fixText;
			mAvailable = true;
			mNewLocation = true;
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Stores the last geodetic position read from the receiver and its fix state; the grid
	 * position objects stay as the program last set them.
	 */
	public void setPosData(PosData pos, boolean valid, boolean fixed, String fixText) {
		mLock.lock();
		try {
			mPosData = pos;
		} finally {
			mLock.unlock();
		}
		setFix(valid, fixed, fixText);
	}

	/** Stores the fix state of the last position without changing the position objects. */
	public void setFix(boolean valid, boolean fixed, String fixText) {
		mLock.lock();
		try {
			mPositionValid = valid;
			mFixed = fixed;
			mFixStatusText = fixText == null ? "" : fixText;
			mAvailable = true;
			mNewLocation = true;
		} finally {
			mLock.unlock();
		}
	}

	/** Stores the accuracy figures of the last position. */
	public void setAccuracy(double hrms, double vrms, double latRms, double lonRms, double pdop) {
		mHrms = hrms;
		mVrms = vrms;
		mLatRms = latRms;
		mLonRms = lonRms;
		mPdop = pdop;
	}

	/** Stores the dilutions of precision of the last position. */
	public void setDop(double pdop, double hdop, double vdop, double tdop, double gdop) {
		mPdop = pdop;
		mHdop = hdop;
		mVdop = vdop;
		mTdop = tdop;
		mGdop = gdop;
	}

	/**
	 * Stores the speed (m/s) and course (degrees) over ground; the course is the azimuth of the
	 * direction of travel. NaN values leave the course and the speed mean unchanged.
	 */
	public void setMotion(double speed, double course) {
		mLock.lock();
		try {
			mVelocity = speed;
			if (!Double.isNaN(speed)) {
				mSpeeds[mSpeedNext] = speed;
				mSpeedNext = (mSpeedNext + 1) % SPEED_SAMPLES;
				if (mSpeedCount < SPEED_SAMPLES)
					mSpeedCount++;
			}
			mGroundTrack = course;
			if (!Double.isNaN(course))
				mAzimuth = course;
		} finally {
			mLock.unlock();
		}
	}

	/** Heading of the antenna from the inertial sensor, degrees. */
	public void setAntennaHeading(double heading) {
		mAntennaTrack.setHeading(heading);
	}

	/** What the grid conversion of the last position reported. */
	public void setRefSysProgress(ProgressListener progress) {
		mRefSysProgress = progress;
	}

	public void setCorrectionAge(float age) { mCorrectionAge = age; }
	/** Id of the reference station whose corrections the position uses ("" when none). */
	public void setBaseId(String baseId) { mBaseId = baseId == null ? "" : baseId; }
	public void setHeightMsl(float heightMsl) { mHeightMsl = heightMsl; }
	public void setAzimuth(double azimuth) { mAzimuth = azimuth; }
	public void setCompassAzimuth(double azimuth) { mCompassAzimuth = azimuth; }
	public void setHeadingUncertainty(float value) { mHeadingUncertainty = value; }
	public void setReferenceDistance(double distance) { mReferenceDistance = distance; }
	public void setProductNumber(int productNumber) { mProductNumber = productNumber; }
	public void setEncoderData(EncoderData data) { mEncoderData = data; }
	public void setTiltSensor(TiltSensor sensor) { mTiltSensor = sensor; }
	public void setRmcSentence(RmcSentence sentence) { mRmcSentence = sentence; }
	public void setImuStatus(ImuStatus status) { mImuStatus = status; }
	public void setGpsStatus(GpsStatus status) { mGpsStatus = status; }
	public void setSatelliteInfo(SatelliteInfo info) { mSatelliteInfo = info; }
	public void setSatelliteCounts(GnssSatelliteCounts counts) { mSatelliteCounts = counts; }

	/** The UTC date and time of the last position (kept as a copy). */
	public void setGpsTime(GpsTime time) {
		mLock.lock();
		try {
			if (time == null) {
				mGpsTime = null;
			} else {
				mGpsTime = new GpsTime();
				mGpsTime.copyFrom(time);
			}
		} finally {
			mLock.unlock();
		}
	}

	// ---- read side ----

	@Override public boolean isConnected() { return mConnected; }
	@Override public boolean isAvailable() { return mAvailable; }
	@Override public boolean isPositionValid() { return mConnected && mPositionValid; }
	@Override public boolean hasFix() { return isPositionValid() && mFixed; }

	@Override
	public boolean hasNewLocation() {
		boolean result = mNewLocation;
		mNewLocation = false;
		return result;
	}

	@Override public boolean hasDirAndVel() { return !Double.isNaN(mAzimuth); }
	@Override public double getAzimuth(double defValue) { return Double.isNaN(mAzimuth) ? defValue : mAzimuth; }
	@Override public double getCompassAzimuth(double defValue) { return Double.isNaN(mCompassAzimuth) ? defValue : mCompassAzimuth; }
	@Override public CoordinateResult getPosition() { return mPosition; }
	/**
	 * The last geodetic position: copied into {@code result} when one is given (and returned),
	 * else the stored object; null when the receiver sent none.
	 */
	@Override
	public PosData getPosData(PosData result) {
		PosData p = mPosData;
		if (p == null)
			return null;
		if (result == null)
			return p;
		result.copyFrom(p);
		return result;
	}

	@Override
	public PosData readPosData(PosData result) {
		return getPosData(result);
	}

	@Override
	public PosData computePosition(PosData result) {
		return getPosData(result);
	}

	@Override
	public Point2DNative getLastPosition() {
		CoordinateResult p = mPosition;
		return p == null ? null : new Point2DNative(p.getEast(), p.getNorth());
	}

	@Override
	public boolean isStaticSessionActive() {
		return mStaticStart >= 0;
	}

	@Override
	public double getStaticElapsedTime() {
		long start = mStaticStart;
		return start < 0 ? 0.0 : (System.currentTimeMillis() - start) / 1000.0;
	}

	/** Marks a static session started (now) or stopped. */
	public void setStaticSessionActive(boolean active) {
		if (!active)
			mStaticStart = -1;
		else if (mStaticStart < 0)
			mStaticStart = System.currentTimeMillis();
	}

	@Override
	public HeadingSensor getHeadingSensor() {
		return mHeadingSensor;
	}

	public void setHeadingSensor(HeadingSensor sensor) {
		mHeadingSensor = sensor;
	}

	private volatile long mStaticStart = -1;
	private volatile HeadingSensor mHeadingSensor;

	@Override
	public PosData getPosition(PosData result) {
		return getPosData(result);
	}
	@Override public RecordPoint getCurrentPoint() { return mCurrentPoint; }
	@Override public EncoderData getEncoderData() { return mEncoderData; }
	@Override public TiltSensor getTiltSensor() { return mTiltSensor; }
	@Override public RmcSentence getRmcSentence() { return mRmcSentence; }
	@Override public ImuStatus getImuStatus() { return mImuStatus; }
	@Override public GpsStatus getGpsStatus() { return mGpsStatus; }
	@Override public SatelliteInfo getSatelliteInfo() { return mSatelliteInfo; }
	@Override public String getFixStatusText() { return mFixStatusText; }
	@Override public double getHrms() { return mHrms; }
	@Override public double getVrms() { return mVrms; }
	@Override public double getLatRms() { return mLatRms; }
	@Override public double getLonRms() { return mLonRms; }
	@Override public double getPdop() { return mPdop; }
	@Override public float getCorrectionAge() { return mCorrectionAge; }
	@Override public int getProductNumber() { return mProductNumber; }

	@Override
	public GpsTime getGpsTime() {
		mLock.lock();
		try {
			if (mGpsTime == null)
				return null;
			GpsTime t = new GpsTime();
			t.copyFrom(mGpsTime);
			return t;
		} finally {
			mLock.unlock();
		}
	}
	@Override public GnssSatelliteCounts getSatelliteCounts() { return mSatelliteCounts; }
	@Override public float getHeightMsl() { return mHeightMsl; }
	@Override public float getHorizontalDeviation() { return (float) mHrms; }
	@Override public float getVerticalDeviation() { return (float) mVrms; }
	@Override public float getHeadingUncertainty() { return mHeadingUncertainty; }
	@Override public double getReferenceDistance() { return mReferenceDistance; }

	@Override
	public XyhEpochCoord readCoordinate() {
		return isPositionValid() && mCoordinate != null ? new XyhEpochCoord(mCoordinate) : null;
	}

	/**
	 * The current solution from the last geodetic position: latitude, longitude, height, and the
	 * id of the reference station; null while there is no valid position.
	 */
	@Override
	public BaselineVector getCurrentSolution() {
		PosData p = mPosData;
		if (p == null || !isPositionValid())
			return null;
		BaselineVector v = new BaselineVector();
		v.setName(p.solutionType);
		v.setStationId(mBaseId);
		v.setLatitude(p.lat);
		v.setLongitude(p.lon);
		v.setHeight(p.alt);
		return v;
	}

	@Override
	public XyhEpochCoord getCurrentPosition() {
		return readCoordinate();
	}

	// ---- GnssReceiver: the GPS state screen ----

	/** True while there is a valid position with its grid coordinates. */
	@Override public boolean hasPosition() { return isPositionValid() && mPosData != null && mCoordinate != null; }

	@Override
	public double getRoverX() {
		PosData p = mPosData;
		return p == null ? Double.NaN : p.lat;
	}

	@Override
	public double getRoverY() {
		PosData p = mPosData;
		return p == null ? Double.NaN : p.lon;
	}

	@Override
	public double getRoverH() {
		PosData p = mPosData;
		return p == null ? Double.NaN : p.alt;
	}

	@Override
	public PjEllipsoidPoint2 getEllipsoidPoint(PjEllipsoidPoint2 out) {
		PosData p = mPosData;
		if (p == null)
			return null;
		PjEllipsoidPoint2 r = out == null ? new PjEllipsoidPoint2() : out;
		r.set(p.lat, p.lon, p.alt);
		return r;
	}

	@Override
	public XyhEpochCoord getLocalCoord() {
		XyhEpochCoord c = mCoordinate;
		return c == null ? null : new XyhEpochCoord(c);
	}

	@Override public String getSolutionStatus() { return mFixStatusText; }
	@Override public float getDiffAge() { return mCorrectionAge; }
	@Override public double getHdop() { return mHdop; }
	@Override public double getVdop() { return mVdop; }
	@Override public double getGdop() { return mGdop; }
	@Override public double getTdop() { return mTdop; }
	@Override public GnssTimestamp getUtcTime() { return getGpsTime(); }

	@Override
	public GnssTimestamp getLocalTime() {
		GpsTime utc = getGpsTime();
		if (utc == null)
			return null;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(utc.getYear(), utc.getMonth() - 1, utc.getDay(), utc.getHour(), utc.getMinute(), utc.getSecond());
		Calendar local = Calendar.getInstance();
		local.setTimeInMillis(c.getTimeInMillis());
		GnssTimestamp t = new GnssTimestamp();
		t.setYear(local.get(Calendar.YEAR));
		t.setMonth(local.get(Calendar.MONTH) + 1);
		t.setDay(local.get(Calendar.DAY_OF_MONTH));
		t.setHour(local.get(Calendar.HOUR_OF_DAY));
		t.setMinute(local.get(Calendar.MINUTE));
		t.setSecondCents(local.get(Calendar.SECOND) * 100 + utc.getSecondCents() % 100);
		return t;
	}

	/** No sentence read here carries the position of the reference station: always null. */
	@Override public BaselineVector getBaseline() { return null; }
	@Override public double getVelocity() { return mVelocity; }

	@Override
	public double getAverageVelocity() {
		mLock.lock();
		try {
			if (mSpeedCount == 0)
				return Double.NaN;
			double sum = 0;
			for (int i = 0; i < mSpeedCount; i++)
				sum += mSpeeds[i];
			return sum / mSpeedCount;
		} finally {
			mLock.unlock();
		}
	}

	@Override public double getHeading(double defValue) { return getAzimuth(defValue); }
	@Override public AntennaTrack getAntennaTrack() { return mAntennaTrack; }
	@Override public double getGroundTrack() { return mGroundTrack; }
	@Override public ProgressListener getRefSysProgress() { return mRefSysProgress; }

	/** None of the sentences read reports the state of an L-band receiver: always false. */
	@Override
	public boolean readLBandStatus(LBandStatus out) {
		return false;
	}

	// ---- LocationProvider ----

	/** The tilt sensor named by the position source that the link set (LocationSourceManager). */
	@Override
	public SensorType getSensorType() {
		switch (LocationSourceManager.getInstance().getSensorType()) {
			case stNewIMUSensor:
				return SensorType.stNewIMUSensor;
			case stDevecentIMUSensor:
				return SensorType.stDevecentIMUSensor;
			case stIncline:
				return SensorType.Incline;
			default:
				return SensorType.stNoSensor;
		}
	}

	@Override
	public GpsPosData getLatestPosition(GpsPosData result) {
		mLock.lock();
		try {
			final PosData p = mPosData;
			result.setValidate(p != null && isPositionValid() && p.isValid());
			if (p == null)
				return result;
			result.setWGS84CorOrg(p.lat, p.lon, p.alt);
			result.setWGS84Cor(p.lat, p.lon, p.alt);
			result.getPlaneCor().setDx(p.north);
			result.getPlaneCor().setDy(p.east);
			result.getPlaneCor().setDh(p.height);
			result.setPosType(GpsFixStatus.fromCode(p.solutionStatus));
			result.setHRMS(Double.isNaN(mHrms) ? p.rmsHorizontal : mHrms);
			result.setVRMS(Double.isNaN(mVrms) ? p.rmsVertical : mVrms);
			result.setLatRMS(mLatRms);
			result.setLonRMS(mLonRms);
			result.setPDOP(mPdop);
			result.setAgeofDiffFloat(mCorrectionAge);
			result.setHDOP(mHdop);
			result.setVDOP(mVdop);
			result.setTDOP(mTdop);
			result.setGDOP(mGdop);
			result.setStatusMark(mFixStatusText);
			final BaselineVector base = DeviceSettings.getInstance().mDeviceInfo.RefStation; // GPS.REFSTATION.ID and .LOCATION (degrees)
			result.setRefStationData(mBaseId.isEmpty() || Double.isNaN(base.getLatitude()) || !mBaseId.equals(base.getStationId()) ? null : base); // no base without corrections or a reported base position of the GGA's station
			if (mSatelliteCounts != null) {
				result.setSatSolutionNum(mSatelliteCounts.getUsedCount());
				result.setSatTrackeNum(mSatelliteCounts.getInViewCount());
				result.setSatGPSLocked(mSatelliteCounts.getGpsCount());
				result.setSatGLOLocked(mSatelliteCounts.getGlonassCount());
				result.setSatGALLocked(mSatelliteCounts.getGalileoCount());
				result.setSatBDULocked(mSatelliteCounts.getBeidouCount());
				result.setSatQZSSLocked(mSatelliteCounts.getQzssCount());
				result.setSatIRNSSLocked(mSatelliteCounts.getNavicCount());
				int[] inView = new int[NmeaSatelliteSystem.values().length]; // tracked, per system
				SatelliteList sats = mSatelliteCounts.getSatellitesInView();
				for (int i = 0; i < sats.getCount(); i++)
					inView[sats.getSatellite(i).getSystem().ordinal()]++;
				result.setSatGPSTracked(inView[NmeaSatelliteSystem.SATSYS_GPS.ordinal()]);
				result.setSatGLOTracked(inView[NmeaSatelliteSystem.SATSYS_GLONASS.ordinal()]);
				result.setSatGALTracked(inView[NmeaSatelliteSystem.SATSYS_GALILEO.ordinal()]);
				result.setSatBDUTracked(inView[NmeaSatelliteSystem.SATSYS_BD.ordinal()]);
				result.setSatQZSSTracked(inView[NmeaSatelliteSystem.SATSYS_QZSS.ordinal()]);
				result.setSatIRNSSTracked(inView[NmeaSatelliteSystem.SATSYS_NAVIC_IRNSS.ordinal()]);
			}
			if (mGpsTime != null) {
				result.setUTCDateTime(mGpsTime);
				result.setLocalDateTime(getLocalTime());
			}
			result.updateAntennaHeight(); // from the antenna down to the mark
			return result;
		} finally {
			mLock.unlock();
		}
	}
}
