package com.bratania.stxgnsscore.nmeaparser;

import java.util.HashMap;
import java.util.Map;

/**
 * What the NMEA parser has read so far: the fields of the standard sentences (GGA, GSA, GSV, RMC,
 * GST, ZDA) and, under their keys in {@link #extraData}, the data of the vendor sentence handlers
 * ("sh:dop", "sh:snr", "sh:ins").
 */
public class NmeaDataContainer {

	/** Data that a sentence handler keeps in {@link #extraData}. */
	public abstract static class ExtraData {
		/** Forgets the values of the previous sentence. */
		public abstract void reset();

		/** An independent copy. */
		public abstract ExtraData copy();
	}

	/** GGA: time, position and fix of the antenna phase centre. */
	public static final class GgaData {
		/** UTC time of day, seconds; NaN when absent. */
		public double UtcSeconds = Double.NaN;
		public double LatitudeRad = Double.NaN;
		public double LongitudeRad = Double.NaN;
		/** Height above the ellipsoid (mean sea level height + geoid separation), metres. */
		public double AltitudeAboveEllAtAPC = Double.NaN;
		/** Height above mean sea level, metres. */
		public double AltitudeMsl = Double.NaN;
		public double GeoidSeparation = Double.NaN;
		/** Quality indicator: 0 no fix, 1 single, 2 differential, 4 RTK fixed, 5 RTK float... */
		public int Quality;
		public int SatellitesUsed;
		public double Hdop = Double.NaN;
		/** Age of the differential corrections, seconds; NaN when none. */
		public double DiffAge = Double.NaN;
		/** Id of the differential reference station, "" when none. */
		public String BaseId = "";

		public void reset() {
			UtcSeconds = LatitudeRad = LongitudeRad = AltitudeAboveEllAtAPC = AltitudeMsl = GeoidSeparation = Double.NaN;
			Quality = 0;
			SatellitesUsed = 0;
			Hdop = DiffAge = Double.NaN;
			BaseId = "";
		}
	}

	/** GSA of one system: the satellites used and the dilutions of precision. */
	public static final class GsaData {
		public int FixMode;
		/** The container's epoch when it came. */
		public int Epoch;
		public final java.util.List<Integer> UsedPrns = new java.util.ArrayList<>();
		public double Pdop = Double.NaN, Hdop = Double.NaN, Vdop = Double.NaN;
	}

	/** One satellite of a GSV sentence. */
	public static final class GsvSatellite {
		public NmeaSatelliteSystem System = NmeaSatelliteSystem.Unknown;
		public int Prn;
		/** Degrees; NaN when absent. */
		public double Elevation = Double.NaN, Azimuth = Double.NaN;
		/** dB-Hz; 0 when not tracked. */
		public double Snr;
	}

	/** RMC: speed and course over ground. */
	public static final class RmcData {
		public double SpeedMSec = Double.NaN;
		public double CourseDeg = Double.NaN;
		public boolean Valid;
	}

	/** GST: standard deviations of the position, metres. */
	public static final class GstData {
		public double LatSigma = Double.NaN, LonSigma = Double.NaN, AltSigma = Double.NaN;
	}

	/** Count of GGA sentences read: the epoch of the data. */
	public int Epoch;
	/** UTC date of the last RMC or ZDA (0 until one came). */
	public int Day, Month, Year;
	/** UTC time of day of the last GGA, RMC or ZDA, seconds; NaN until one came. */
	public double UtcSeconds = Double.NaN;
	public final GgaData GPGGA = new GgaData();
	/** GSA by system. */
	public final Map<NmeaSatelliteSystem, GsaData> GSA = new HashMap<>();
	/** Satellites in view by system, as the last complete GSV series listed them. */
	public final Map<NmeaSatelliteSystem, java.util.List<GsvSatellite>> GSV = new HashMap<>();
	/** The epoch of each system's GSV list. */
	public final Map<NmeaSatelliteSystem, Integer> GSVEpoch = new HashMap<>();
	public final RmcData GPRMC = new RmcData();
	public final GstData GPGST = new GstData();
	/** Handler data by key. */
	public final Map<String, ExtraData> extraData = new HashMap<>();
}
