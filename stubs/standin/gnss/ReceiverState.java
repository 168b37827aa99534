// Stands in for a GNSS receiver (no receiver is attached to this machine): what the receiver
// knows and reports. GnssReceiverStandIn serves it over a link; the protocols answer from it.
package standin.gnss;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReceiverState {

	/** One tracked satellite. */
	public static final class Satellite {
		/** NMEA talker of its system: "GP", "GL", "GB", "GA", "GQ" or "GI". */
		public final String talker;
		public final int prn;
		/** Degrees. */
		public final int elevation, azimuth;
		/** Signal to noise ratio, dB-Hz (of L1; L2 and L5 0 when not tracked). */
		public final int snr, snrL2, snrL5;
		/** True when it is used in the solution. */
		public final boolean used;

		public Satellite(String talker, int prn, int elevation, int azimuth, int snr, boolean used) {
			this(talker, prn, elevation, azimuth, snr, 0, 0, used);
		}

		public Satellite(String talker, int prn, int elevation, int azimuth, int snr, int snrL2, int snrL5, boolean used) {
			this.talker = talker;
			this.prn = prn;
			this.elevation = elevation;
			this.azimuth = azimuth;
			this.snr = snr;
			this.snrL2 = snrL2;
			this.snrL5 = snrL5;
			this.used = used;
		}
	}

	/** Position of the antenna phase centre: degrees, metres above the ellipsoid. */
	public volatile double latitude, longitude, height;
	/** Geoid height above the ellipsoid, metres. */
	public volatile double geoidSeparation;
	/** GGA quality: 0 no fix, 1 single, 2 differential, 4 RTK fixed, 5 RTK float. */
	public volatile int fixQuality;
	/** Age of the corrections (seconds) and the id of the base that sends them. */
	public volatile double correctionAge;
	public volatile int baseId;
	/** Position of that base: degrees, metres above the ellipsoid; by default a base of its own (not 0 0), a few km from the tests' rovers near 45 N 9 E. */
	public volatile double baseLatitude = 45.02, baseLongitude = 9.02, baseHeight = 140.0;
	/** Tilt of the pole, degrees, when the receiver has a tilt sensor. */
	public volatile double pitch, roll, heading;
	public volatile boolean hasTiltSensor;
	/** Step of a running tilt-sensor calibration (0 to 3, one per direction); -1 when none runs. */
	public volatile int insCalibrationStep = -1;

	/**
	 * One epoch of a running tilt-sensor calibration: a direction is done once the pole is turned on
	 * to the next one (90 degrees on, within 10); after the fourth the calibration ends.
	 */
	public void advanceInsCalibration() {
		int step = insCalibrationStep;
		if (step < 0)
			return;
		double off = Math.abs(((heading - (step + 1) * 90.0) % 360.0 + 540.0) % 360.0 - 180.0);
		if (off < 10.0)
			insCalibrationStep = step == 3 ? -1 : step + 1;
	}
	public final List<Satellite> satellites = new CopyOnWriteArrayList<>();
	/** The receiver's settings by the name that its command set uses for them. */
	public final Map<String, String> settings = new ConcurrentHashMap<>();
	/**
	 * RTK status that a base start or stop reaches (null when none is under way); till the
	 * receiver is asked for its status, it is still switching.
	 */
	public volatile String pendingRtkStatus;
	/** Names of the settings that the receiver can't take: a command that sets one is refused. */
	public final Set<String> refusedSettings = ConcurrentHashMap.newKeySet();
}
