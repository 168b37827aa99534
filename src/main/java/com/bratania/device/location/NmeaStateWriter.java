/*
 * Turns each sentence that the NMEA parser has just read into updates of one LocationState. apply
 * picks the handler by sentence type and does nothing unless the parser marks that sentence, or
 * its vendor key in extraData, as valid. Positions are converted to the project's reference frame
 * and grid, satellites are merged from GSA, GSV and the vendor SNR data, and inertial readings
 * become tilt and heading. The writer keeps one TiltSensor and one GpsStatus, refills them on
 * every tilt sentence and hands the same objects to the state each time.
 */
package com.bratania.device.location;

import com.bratania.base.CoordinateResult;
import com.bratania.base.XyhEpochCoord;
import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.device.geoparse.GnssSatelliteCounts;
import com.bratania.device.geoparse.GpsTime;
import com.bratania.device.geoparse.SatelliteInfo;
import com.bratania.device.geoparse.SatelliteList;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxgnsscore.nmeaparser.FixStatus;
import com.bratania.stxgnsscore.nmeaparser.NmeaDataContainer;
import com.bratania.stxgnsscore.nmeaparser.NmeaParser;
import com.bratania.stxgnsscore.nmeaparser.NmeaSatelliteSystem;
import com.bratania.stxgnsscore.nmeaparser.geo.at.TiltSensor;
import com.bratania.stxrefsys.common.ProgressListener;
import com.bratania.survey.record.PosData;
import com.bratania.survey.record.RecordPoint;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import gnss.GpsStatus;
import gnssdata.DopData;
import gnssdata.SnrData;
import insdata.InsNaviData;
import nmea.RmcSentence;

/**
 * Writes what the NMEA parser read from one sentence into the location data: GGA the position
 * (geodetic, in the project's reference frame and grid) and fix, GSA/GPDOP the DOPs, GSA/GSV/GPSNR
 * the satellites per system, RMC speed and course, GST the accuracy, GGA/RMC/ZDA the time,
 * INSNAVI the tilt.
 */
public final class NmeaStateWriter {
	private final LocationState mState;
	private final TiltSensor mTilt = new TiltSensor();
	private final GpsStatus mTiltStatus = new GpsStatus();

	public NmeaStateWriter(LocationState state) {
		mState = state;
	}

	public LocationState getState() {
		return mState;
	}

	/** Writes the data of the sentence of type that parser just read (nothing when it was unusable). */
	public void apply(NmeaParser.SentenceType type, NmeaParser parser) {
		NmeaDataContainer d = parser.getData();
		switch (type) {
			case GGA:
				if (parser.isValid(type.name())) {
					applyPosition(d);
					applySatellites(d);
					applyTime(d);
				}
				break;
			case GSA:
				if (parser.isValid(type.name())) {
					// Takes the GSA of the newest epoch across all systems; TDOP and GDOP are
					// passed back unchanged from the state.
					NmeaDataContainer.GsaData last = null;
					for (NmeaDataContainer.GsaData g : d.GSA.values())
						if (last == null || g.Epoch > last.Epoch)
							last = g;
					mState.setDop(last.Pdop, last.Hdop, last.Vdop, mState.getTdop(), mState.getGdop());
					applySatellites(d);
				}
				break;
			case GSV:
				if (parser.isValid(type.name()))
					applySatellites(d);
				break;
			case RMC:
				if (parser.isValid(type.name())) {
					RmcSentence rmc = new RmcSentence();
					rmc.DataValid = d.GPRMC.Valid ? 'A' : 'V';
					rmc.modeInd = d.GPRMC.Valid ? 'A' : 'N';
					rmc.Course = d.GPRMC.CourseDeg;
					rmc.flgGroundSpeedKnotsValid = !Double.isNaN(d.GPRMC.SpeedMSec);
					// Converts m/s to knots as speed × 3600 / 1852, so 1 m/s gives about 1.944 kn;
					// a NaN speed gives 0 with the valid flag cleared.
					rmc.GroundSpeedKnots = rmc.flgGroundSpeedKnotsValid ? d.GPRMC.SpeedMSec * 3600.0 / 1852.0 : 0.0;
					mState.setRmcSentence(rmc);
					// Only a valid RMC updates speed, course and the speed mean, so a void
					// sentence leaves the last motion in place; the time is still applied.
					if (d.GPRMC.Valid)
						mState.setMotion(d.GPRMC.SpeedMSec, d.GPRMC.CourseDeg);
					applyTime(d);
				}
				break;
			case GST:
				if (parser.isValid(type.name())) {
					NmeaDataContainer.GstData g = d.GPGST;
					// Horizontal RMS is the root sum square of the two sigmas, e.g. 0.03 m and
					// 0.04 m give 0.05 m; the stored PDOP is kept.
					mState.setAccuracy(Math.hypot(g.LatSigma, g.LonSigma), g.AltSigma, g.LatSigma, g.LonSigma, mState.getPdop());
				}
				break;
			case ZDA:
				if (parser.isValid(type.name()))
					applyTime(d);
				break;
			case GPDOP:
				if (parser.isValid("sh:dop")) {
					DopData dop = (DopData) d.extraData.get("sh:dop");
					mState.setDop(dop.pdop, dop.hdop, dop.vdop, dop.tdop, dop.gdop);
				}
				break;
			case GPSNR:
				if (parser.isValid("sh:snr"))
					applySatellites(d);
				break;
			case INSNAVI:
				if (parser.isValid("sh:ins"))
					applyTilt((InsNaviData) d.extraData.get("sh:ins"));
				break;
			default:
				break;
		}
	}

	/** Decimal year of the data's date and time; NaN while no date came. */
	private static double decimalYear(NmeaDataContainer d) {
		// Divides the zero-based day of the year plus the fraction of the UTC day by the year's
		// actual length, so noon on the first day of a 365-day year gives year + 0.5/365.
		long millis = utcMillis(d);
		if (millis < 0)
			return Double.NaN;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(millis);
		int year = c.get(Calendar.YEAR);
		double days = c.getActualMaximum(Calendar.DAY_OF_YEAR);
		double day = c.get(Calendar.DAY_OF_YEAR) - 1 + (millis % 86400000L) / 86400000.0;
		return year + day / days;
	}

	/** UTC milliseconds of the data's date and time; -1 while no date came. */
	private static long utcMillis(NmeaDataContainer d) {
		// A year of 0 or less, or a NaN time of day, means there is no usable date; the -1 result
		// makes callers fall back.
		if (d.Year <= 0 || Double.isNaN(d.UtcSeconds))
			return -1;
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(d.Year, d.Month - 1, d.Day);
		// Midnight UTC of the date plus the time of day rounded to milliseconds.
		return c.getTimeInMillis() + Math.round(d.UtcSeconds * 1000.0);
	}

	private void applyPosition(NmeaDataContainer d) {
		NmeaDataContainer.GgaData g = d.GPGGA;
		double lat = Math.toDegrees(g.LatitudeRad);
		double lon = Math.toDegrees(g.LongitudeRad);
		// Quality 0 or a missing latitude or longitude makes the position invalid; it is still
		// stored, but with no grid result, no record point and no grid coordinates.
		boolean valid = g.Quality > 0 && !Double.isNaN(lat) && !Double.isNaN(lon);
		String fixText = NmeaParser.fixText(g.Quality);
		long millis = utcMillis(d);

		PosData pos = new PosData();
		pos.lat = lat;
		pos.lon = lon;
		pos.alt = g.AltitudeAboveEllAtAPC;
		pos.solutionStatus = g.Quality;
		pos.solutionType = fixText;
		// These RMS values come from the last GST already written to the state, not from this GGA.
		pos.rmsHorizontal = mState.getHrms();
		pos.rmsVertical = mState.getVrms();
		// Without a date the device clock stamps the position.
		pos.time = millis >= 0 ? millis : System.currentTimeMillis();

		CoordinateResult result = null;
		RecordPoint point = null;
		XyhEpochCoord grid = null;
		if (valid) {
			double epoch = decimalYear(d);
			ProgressListener progress = new ProgressListener();
			GpsCoordinates frame = new GpsCoordinates();
			try {
				// Epoch 0 is passed to both conversions while no date has come.
				RefFrameConverter.convertRefFrame(g.LatitudeRad, g.LongitudeRad, g.AltitudeAboveEllAtAPC,
						Double.isNaN(epoch) ? 0.0 : epoch, frame);
				grid = CoordinateSystemManager.getInstance().convertToCoordinate(Math.toDegrees(frame.lat),
						Math.toDegrees(frame.lon), frame.height, Double.isNaN(epoch) ? 0.0 : epoch, progress);
			} catch (RuntimeException e) {
				// the project's system cannot convert it: the position stays geodetic only
				e.printStackTrace();
				// After a failed conversion, north, east and height of pos are not assigned and
				// result stays null, but the record point below is still built.
				grid = null;
			}
			mState.setRefSysProgress(progress);
			if (grid != null) {
				pos.north = grid.getNorth();
				pos.east = grid.getEast();
				pos.height = grid.getHeight();
				result = new CoordinateResult(pos.east, pos.north, pos.height);
			}
			point = new RecordPoint(false);
			point.m_lTime = pos.time;
			point.m_xyh.setDx_north(pos.north);
			point.m_xyh.setDy_east(pos.east);
			point.m_xyh.setDh_height(pos.height);
			point.m_BLH_lat = lat;
			point.m_BLH_lon = lon;
			point.m_BLH_alt = pos.alt;
			point.m_dGeoidHeight = g.GeoidSeparation;
		}
		// Counts as fixed only when quality equals PosData.SOL_FIXED; height above sea level,
		// correction age and base id are written even for an invalid position.
		mState.setPosition(result, pos, point, grid, valid, g.Quality == PosData.SOL_FIXED, fixText);
		mState.setHeightMsl((float) g.AltitudeMsl);
		mState.setCorrectionAge((float) g.DiffAge);
		mState.setBaseId(g.BaseId);
	}

	/**
	 * The satellites in view (last complete GSV series per system of this or the previous epoch,
	 * with the bands' SNR of the vendor SNR sentence when it came) and those used (GSA of this or
	 * the previous epoch; the GGA count when no GSA came).
	 */
	private void applySatellites(NmeaDataContainer d) {
		SnrData snr = (SnrData) d.extraData.get("sh:snr");
		SatelliteList inView = new SatelliteList();
		int[] used = new int[NmeaSatelliteSystem.values().length];
		for (NmeaSatelliteSystem sys : NmeaSatelliteSystem.values()) {
			NmeaDataContainer.GsaData gsa = d.GSA.get(sys);
			// GSA data older than the previous epoch is ignored, e.g. at epoch 10 a GSA of epoch 9
			// counts and one of epoch 8 does not; GSV lists follow the same rule below.
			if (gsa != null && gsa.Epoch < d.Epoch - 1)
				gsa = null;
			if (gsa != null)
				used[sys.ordinal()] = gsa.UsedPrns.size();
			List<NmeaDataContainer.GsvSatellite> list = d.GSV.get(sys);
			Integer listEpoch = d.GSVEpoch.get(sys);
			if (list == null || listEpoch < d.Epoch - 1)
				continue;
			for (NmeaDataContainer.GsvSatellite s : list) {
				float l1 = (float) s.Snr, l2 = 0, l5 = 0;
				// A vendor SNR record found for this system and PRN replaces the GSV SNR and adds
				// the L2 and L5 values; otherwise L2 and L5 stay 0.
				SnrData.SnrRecord rec = snr == null ? null : snr.find(sys.constellationCode(), s.Prn);
				if (rec != null) {
					l1 = rec.snrL1;
					l2 = rec.snrL2;
					l5 = rec.snrL5;
				}
				inView.add(new SatelliteInfo(sys, s.Prn, s.Elevation, s.Azimuth, l1, l2, l5,
						gsa != null && gsa.UsedPrns.contains(s.Prn)));
			}
		}
		int gps = used[NmeaSatelliteSystem.SATSYS_GPS.ordinal()];
		int glonass = used[NmeaSatelliteSystem.SATSYS_GLONASS.ordinal()];
		int beidou = used[NmeaSatelliteSystem.SATSYS_BD.ordinal()];
		int galileo = used[NmeaSatelliteSystem.SATSYS_GALILEO.ordinal()];
		int qzss = used[NmeaSatelliteSystem.SATSYS_QZSS.ordinal()];
		int sbas = used[NmeaSatelliteSystem.SATSYS_SBAS.ordinal()];
		int navic = used[NmeaSatelliteSystem.SATSYS_NAVIC_IRNSS.ordinal()];
		int total = gps + glonass + beidou + galileo + qzss + sbas + navic;
		// With no usable GSA for any system, the used count falls back to the GGA count.
		if (total == 0)
			total = d.GPGGA.SatellitesUsed;
		SatelliteInfo info = new SatelliteInfo();
		info.setTrackedCount(inView.getCount());
		info.setUsedCounts(gps, glonass, beidou, galileo, qzss, sbas);
		// The explicit total is set only when it differs from the six-system sum, which happens
		// when NavIC satellites are used or the GGA fallback applied.
		if (total != gps + glonass + beidou + galileo + qzss + sbas)
			info.setUsedCount(total);
		mState.setSatelliteInfo(info);
		mState.setSatelliteCounts(new GnssSatelliteCounts(gps, glonass, beidou, galileo, qzss, sbas, navic, total, inView));
	}

	/** The UTC date and time, once a date came (RMC or ZDA). */
	private void applyTime(NmeaDataContainer d) {
		if (d.Year <= 0 || Double.isNaN(d.UtcSeconds))
			return;
		GpsTime t = new GpsTime();
		t.setYear(d.Year);
		t.setMonth(d.Month);
		t.setDay(d.Day);
		// Converts seconds of the day to hundredths and then splits them: 45296.5 s gives 4529650,
		// which is hour 12, minute 34 and 5650 hundredths (56.50 s).
		int cents = (int) Math.round(d.UtcSeconds * 100.0);
		t.setHour(cents / 360000);
		t.setMinute(cents / 6000 % 60);
		t.setSecondCents(cents % 6000);
		mState.setGpsTime(t);
	}

	/** Pitch, roll and yaw of the inertial sensor: the tilt sensor, its status and the antenna heading. */
	private void applyTilt(InsNaviData ins) {
		// When the top bit of statusFlags is set, the yaw is stored as NaN, and so are the antenna
		// heading and the north azimuth of the lean.
		boolean yawDropped = (ins.statusFlags & 0x80000000) != 0;
		mTilt.set(ins.pitchDeg, ins.rollDeg, yawDropped ? Double.NaN : ins.yawDeg);
		mTilt.update();
		mState.setTiltSensor(mTilt);
		mState.setAntennaHeading(yawDropped ? Double.NaN : ins.yawDeg);
		mTiltStatus.bReceived = true;
		mTiltStatus.statusFlags = ins.statusFlags;
		GpsStatus.Reading r = mTiltStatus.getReading();
		r.tiltDeg = mTilt.getTilt();
		r.bValid = !Double.isNaN(r.tiltDeg);
		// Gives the direction of the lean relative to the heading, from the tangents of roll and
		// pitch; adding yaw and 360 before the modulo keeps the azimuth in 0–360, e.g. yaw 350 and
		// direction 30 give 20.
		double dir = Math.toDegrees(Math.atan2(Math.tan(Math.toRadians(ins.rollDeg)), Math.tan(Math.toRadians(ins.pitchDeg))));
		r.northAzmDeg = yawDropped ? Double.NaN : (ins.yawDeg + dir + 360.0) % 360.0;
		// The tilt status follows whether the tilt sensor produced a number.
		mTiltStatus.setFixStatus(r.bValid ? FixStatus.Tilt : FixStatus.NotUsable);
		mState.setGpsStatus(mTiltStatus);
	}
}
