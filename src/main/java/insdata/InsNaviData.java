package insdata;

import gnssdata.InsData;
import gnssdata.UtcTime;

/**
 * The navigation solution of the inertial sensor (INSNAVI sentence): ground position, velocity
 * (north, east, down, m/s), attitude (degrees), steering angles, accelerations, gyro rates and
 * status flags, with the antenna position of the GGA it came with.
 */
public class InsNaviData extends InsData {
	public double apcLatitudeDegFromGGA = Double.NaN;
	public double apcLongitudeDegFromGGA = Double.NaN;
	/** Ellipsoidal height of the antenna from GGA, metres (named so by its readers). */
	public double apcHeightDegFromGGA = Double.NaN;
	public final UtcTime utcTime = new UtcTime();
	public double groundLatitudeDeg, groundLongitudeDeg, groundAltitude;
	public double velocityNorthMSec, velocityEastMSec, velocityDownMSec;
	public double rollDeg, pitchDeg, yawDeg;
	public double steeringAngle, steeringAngleZ;
	public double accelerometerX, accelerometerY, accelerometerZ;
	public double gyroX, gyroY, gyroZ;
	/** Bit 31: the yaw was out of range and dropped. */
	public int statusFlags;

	@Override
	public void reset() {
		super.reset();
		apcLatitudeDegFromGGA = apcLongitudeDegFromGGA = apcHeightDegFromGGA = Double.NaN;
		utcTime.reset();
		groundLatitudeDeg = groundLongitudeDeg = groundAltitude = 0;
		velocityNorthMSec = velocityEastMSec = velocityDownMSec = 0;
		rollDeg = pitchDeg = yawDeg = 0;
		steeringAngle = steeringAngleZ = 0;
		accelerometerX = accelerometerY = accelerometerZ = 0;
		gyroX = gyroY = gyroZ = 0;
		statusFlags = 0;
	}

	@Override
	public InsNaviData copy() {
		InsNaviData c = new InsNaviData();
		c.bReceived = bReceived;
		c.localRxTime = localRxTime;
		c.apcLatitudeDegFromGGA = apcLatitudeDegFromGGA;
		c.apcLongitudeDegFromGGA = apcLongitudeDegFromGGA;
		c.apcHeightDegFromGGA = apcHeightDegFromGGA;
		c.utcTime.hour = utcTime.hour;
		c.utcTime.minute = utcTime.minute;
		c.utcTime.second = utcTime.second;
		c.utcTime.valid = utcTime.valid;
		c.groundLatitudeDeg = groundLatitudeDeg;
		c.groundLongitudeDeg = groundLongitudeDeg;
		c.groundAltitude = groundAltitude;
		c.velocityNorthMSec = velocityNorthMSec;
		c.velocityEastMSec = velocityEastMSec;
		c.velocityDownMSec = velocityDownMSec;
		c.rollDeg = rollDeg;
		c.pitchDeg = pitchDeg;
		c.yawDeg = yawDeg;
		c.steeringAngle = steeringAngle;
		c.steeringAngleZ = steeringAngleZ;
		c.accelerometerX = accelerometerX;
		c.accelerometerY = accelerometerY;
		c.accelerometerZ = accelerometerZ;
		c.gyroX = gyroX;
		c.gyroY = gyroY;
		c.gyroZ = gyroZ;
		c.statusFlags = statusFlags;
		return c;
	}
}
