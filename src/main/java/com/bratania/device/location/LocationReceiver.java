package com.bratania.device.location;

import com.bratania.base.CoordinateResult;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.device.geoparse.SatelliteInfo;
import com.bratania.stxbasenative.swig.Point2DNative;
import com.bratania.stxgnsscore.nmeaparser.geo.at.EncoderData;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordPoint;

import gnss.GpsStatus;
import imu.ImuStatus;
import nmea.RmcSentence;

/**
 * Read side of the location data delivered by the connected receiver. Callers bracket their reads
 * with one of the lock pairs (lock/unlock, enter/exit, acquire/release, beginCall/endCall,
 * beginQuery/endQuery); all pairs take the same reentrant lock. The name is the caller's tag.
 */
public interface LocationReceiver {
	void lock(String tag);

	void unlock(String tag);

	/** lock under no tag. */
	default void lock() {
		lock("");
	}

	default void unlock() {
		unlock("");
	}

	void enter(String tag);

	void exit(String tag);

	void acquire(String tag);

	void release(String tag);

	void beginCall(String tag);

	void endCall(String tag);

	void beginQuery(String tag);

	void endQuery(String tag);

	/** The elevation-control screens' name for lock. */
	default void startUse(String tag) {
		lock(tag);
	}

	default void endUse(String tag) {
		unlock(tag);
	}

	/** The elevation-control screens' name for isPositionValid. */
	default boolean hasValidFix() {
		return isPositionValid();
	}

	/** The elevation-control screens' name for getPosition. */
	default CoordinateResult getCoordinate() {
		return getPosition();
	}

	void beginSession(String tag);

	void endSession(String tag);

	/** True while a receiver is connected. */
	boolean isConnected();

	/** True once the receiver has delivered at least one position. */
	boolean isAvailable();

	/** True when the last position is valid. */
	boolean isPositionValid();

	/** True when the last position has a fixed RTK solution. */
	boolean hasFix();

	/** True when a position came in since the last call, and clears the flag. */
	boolean hasNewLocation();

	/** True when the receiver reports direction and speed of travel. */
	boolean hasDirAndVel();

	/** Heading of the receiver in degrees, or {@code defValue} when it gave none. */
	double getAzimuth(double defValue);

	/** Azimuth of the receiver's compass in degrees, or {@code defValue} when it gave none. */
	double getCompassAzimuth(double defValue);

	CoordinateResult getPosition();

	PosData getPosData(PosData result);

	/** Copies the last position into {@code result} (same as {@link #getPosData}). */
	PosData readPosData(PosData result);

	/** Same as {@link #readPosData}. */
	PosData computePosition(PosData result);

	/** Grid east (x) and north (y) of the last position, null when there is none. */
	Point2DNative getLastPosition();

	/** True while the receiver records a static session. */
	boolean isStaticSessionActive();

	/** Seconds since the static session started, 0 when none runs. */
	double getStaticElapsedTime();

	/** The heading sensor's last reading, null when the receiver has none. */
	HeadingSensor getHeadingSensor();

	/** Same as {@link #getPosData}. */
	PosData getPosition(PosData result);

	RecordPoint getCurrentPoint();

	EncoderData getEncoderData();

	TiltSensor getTiltSensor();

	RmcSentence getRmcSentence();

	ImuStatus getImuStatus();

	GpsStatus getGpsStatus();

	SatelliteInfo getSatelliteInfo();

	String getFixStatusText();

	double getHrms();

	double getVrms();

	double getLatRms();

	double getLonRms();

	double getPdop();

	/** Age of the differential corrections in seconds. */
	float getCorrectionAge();

	/** UTC date and time of the last position (a copy), null before the receiver sent one. */
	GpsTime getGpsTime();

	/** Product number that the receiver reported, 0 when unknown. */
	int getProductNumber();

	/** The other name of isPositionValid. */
	default boolean hasValidPosition() {
		return isPositionValid();
	}

	/**
	 * The current position as latitude, longitude (degrees) and ellipsoidal height into out (a new
	 * one when null); NaN before the first position.
	 */
	default com.bratania.objpool.PooledBlh getBlhPosition(com.bratania.objpool.PooledBlh out) {
		PosData p = getPosData(new PosData());
		com.bratania.objpool.PooledBlh r = out != null ? out : new com.bratania.objpool.PooledBlh();
		if (p == null)
			r.set(Double.NaN, Double.NaN, Double.NaN);
		else
			r.set(p.lat, p.lon, p.alt);
		return r;
	}

	/**
	 * The current position in the project grid (x east, y north, z height) into out (a new one
	 * when null); NaN before the first position.
	 */
	default com.bratania.cubebasedefs.Point3D getLocalPosition(com.bratania.cubebasedefs.Point3D out) {
		PosData p = getPosData(new PosData());
		com.bratania.cubebasedefs.Point3D r = out != null ? out : new com.bratania.cubebasedefs.Point3D();
		if (p == null)
			r.set(Double.NaN, Double.NaN, Double.NaN);
		else
			r.set(p.east, p.north, p.height);
		return r;
	}
}
