package com.bratania.stxgnsscore.nmeaparser;

import com.bratania.cubebasedefs.string.SerialMessage;
import com.bratania.cubebasedefs.string.SerialMessagePool;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers of the standard NMEA 0183 sentences (GGA, GSA, GSV, RMC, GST, ZDA): each reads its
 * fields into the {@link NmeaDataContainer} and marks the sentence type valid. A field that cannot
 * be read leaves NaN (or 0) behind.
 */
final class StandardSentenceHandlers {

	private StandardSentenceHandlers() {
	}

	/** Degrees of "ddmm.mmmm" (degDigits 2) or "dddmm.mmmm" (3) with hemisphere; NaN when unreadable. */
	static double angle(String value, String hemisphere, int degDigits) {
		if (value == null || value.length() <= degDigits)
			return Double.NaN;
		try {
			double deg = Integer.parseInt(value.substring(0, degDigits)) + Double.parseDouble(value.substring(degDigits)) / 60.0;
			return ("S".equalsIgnoreCase(hemisphere) || "W".equalsIgnoreCase(hemisphere)) ? -deg : deg;
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Seconds of day of "hhmmss.ss"; NaN when unreadable. */
	static double timeOfDay(String value) {
		if (value == null || value.length() < 6)
			return Double.NaN;
		try {
			return Integer.parseInt(value.substring(0, 2)) * 3600 + Integer.parseInt(value.substring(2, 4)) * 60
					+ Double.parseDouble(value.substring(4));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Reads the fields of a sentence into strings ("" for empty or absent ones). */
	abstract static class FieldHandler implements NmeaParser.SentenceHandler {
		@Override
		public final void processSentence(GenericNmeaParser genericNmeaParser, NmeaParser.SentenceType sentenceType,
				SerialMessage fnStr, SerialMessage fullDataStr, NmeaDataContainer dataContainer) {
			final NmeaParser parser = (NmeaParser) genericNmeaParser;
			final SerialMessage workStr = SerialMessagePool.getInstance().obtain();
			try {
				List<String> f = new ArrayList<>();
				for (int i = 0; ; i++) {
					GenericNmeaParser.ParamStatus st = parser.getParamStatus(fullDataStr, workStr, i);
					if (st == GenericNmeaParser.ParamStatus.NotFound)
						break;
					f.add(st == GenericNmeaParser.ParamStatus.Found ? workStr.getString() : "");
				}
				if (read(f, fnStr.getString(), dataContainer))
					parser.markValid(sentenceType.name());
			} finally {
				workStr.release("StandardSentenceHandlers.processSentence()");
			}
		}

		/** Reads the fields f; false when the sentence is too short to be used. */
		abstract boolean read(List<String> f, String address, NmeaDataContainer data);

		static double num(List<String> f, int i) {
			if (i >= f.size() || f.get(i).isEmpty())
				return Double.NaN;
			try {
				return Double.parseDouble(f.get(i));
			} catch (NumberFormatException e) {
				return Double.NaN;
			}
		}

		static int integer(List<String> f, int i, int defValue) {
			double v = num(f, i);
			return Double.isNaN(v) ? defValue : (int) v;
		}

		static String str(List<String> f, int i) {
			return i < f.size() ? f.get(i) : "";
		}

		/** The system of an address's talker ("GPGSV" gives GPS). */
		static NmeaSatelliteSystem talkerSystem(String address) {
			return address.length() >= 2 ? NmeaSatelliteSystem.fromTalker(address.substring(0, 2)) : NmeaSatelliteSystem.Unknown;
		}
	}

	/** GGA: time, position, fix quality, satellites used, HDOP, heights, age and station of corrections. */
	static final class Gga extends FieldHandler {
		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 10)
				return false;
			data.Epoch++;
			NmeaDataContainer.GgaData g = data.GPGGA;
			g.reset();
			g.UtcSeconds = timeOfDay(str(f, 0));
			if (!Double.isNaN(g.UtcSeconds))
				data.UtcSeconds = g.UtcSeconds;
			g.LatitudeRad = Math.toRadians(angle(str(f, 1), str(f, 2), 2));
			g.LongitudeRad = Math.toRadians(angle(str(f, 3), str(f, 4), 3));
			g.Quality = integer(f, 5, 0);
			g.SatellitesUsed = integer(f, 6, 0);
			g.Hdop = num(f, 7);
			g.AltitudeMsl = num(f, 8);
			g.GeoidSeparation = num(f, 10);
			g.AltitudeAboveEllAtAPC = Double.isNaN(g.GeoidSeparation) ? g.AltitudeMsl : g.AltitudeMsl + g.GeoidSeparation;
			g.DiffAge = num(f, 12);
			g.BaseId = str(f, 13);
			return true;
		}
	}

	/** GSA: the satellites of one system used in the solution and the DOPs. */
	static final class Gsa extends FieldHandler {
		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 17)
				return false;
			NmeaSatelliteSystem sys = f.size() > 17 ? NmeaSatelliteSystem.fromSystemId(integer(f, 17, 0)) : NmeaSatelliteSystem.Unknown;
			if (sys == NmeaSatelliteSystem.Unknown)
				sys = talkerSystem(address);
			NmeaDataContainer.GsaData g = new NmeaDataContainer.GsaData();
			g.FixMode = integer(f, 1, 0);
			for (int i = 2; i < 14; i++) {
				int prn = integer(f, i, 0);
				if (prn > 0)
					g.UsedPrns.add(prn);
			}
			g.Pdop = num(f, 14);
			g.Hdop = num(f, 15);
			g.Vdop = num(f, 16);
			g.Epoch = data.Epoch;
			data.GSA.put(sys, g);
			return true;
		}
	}

	/**
	 * GSV: the satellites in view of one system, in a series of sentences; the series replaces the
	 * system's list when its last sentence has come.
	 */
	static final class Gsv extends FieldHandler {
		private final java.util.Map<NmeaSatelliteSystem, List<NmeaDataContainer.GsvSatellite>> mPending = new java.util.HashMap<>();

		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 3)
				return false;
			NmeaSatelliteSystem sys = talkerSystem(address);
			int total = integer(f, 0, 0);
			int number = integer(f, 1, 0);
			if (total <= 0 || number <= 0)
				return false;
			List<NmeaDataContainer.GsvSatellite> list = mPending.get(sys);
			if (number == 1 || list == null) {
				list = new ArrayList<>();
				mPending.put(sys, list);
			}
			// groups of four from field 3 on; an odd last field is the NMEA 4.10 signal id
			for (int i = 3; i + 3 < f.size(); i += 4) {
				int prn = integer(f, i, 0);
				if (prn <= 0)
					continue;
				NmeaDataContainer.GsvSatellite s = new NmeaDataContainer.GsvSatellite();
				s.System = sys;
				s.Prn = prn;
				s.Elevation = num(f, i + 1);
				s.Azimuth = num(f, i + 2);
				double snr = num(f, i + 3);
				s.Snr = Double.isNaN(snr) ? 0 : snr;
				list.add(s);
			}
			if (number == total) {
				data.GSV.put(sys, list);
				data.GSVEpoch.put(sys, data.Epoch);
				mPending.remove(sys);
			}
			return true;
		}
	}

	/** RMC: time, date, speed (knots, kept in m/s) and course over ground. */
	static final class Rmc extends FieldHandler {
		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 9)
				return false;
			double t = timeOfDay(str(f, 0));
			if (!Double.isNaN(t))
				data.UtcSeconds = t;
			NmeaDataContainer.RmcData r = data.GPRMC;
			r.Valid = "A".equals(str(f, 1));
			double knots = num(f, 6);
			r.SpeedMSec = knots * 1852.0 / 3600.0;
			r.CourseDeg = num(f, 7);
			String date = str(f, 8);
			if (date.length() == 6) {
				try {
					data.Day = Integer.parseInt(date.substring(0, 2));
					data.Month = Integer.parseInt(date.substring(2, 4));
					data.Year = 2000 + Integer.parseInt(date.substring(4, 6));
				} catch (NumberFormatException ignored) {
				}
			}
			return true;
		}
	}

	/** GST: standard deviations of latitude, longitude and height. */
	static final class Gst extends FieldHandler {
		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 8)
				return false;
			data.GPGST.LatSigma = num(f, 5);
			data.GPGST.LonSigma = num(f, 6);
			data.GPGST.AltSigma = num(f, 7);
			return true;
		}
	}

	/** ZDA: UTC time and date. */
	static final class Zda extends FieldHandler {
		@Override
		boolean read(List<String> f, String address, NmeaDataContainer data) {
			if (f.size() < 4)
				return false;
			double t = timeOfDay(str(f, 0));
			int day = integer(f, 1, 0), month = integer(f, 2, 0), year = integer(f, 3, 0);
			if (Double.isNaN(t) || day <= 0 || month <= 0 || year <= 0)
				return false;
			data.UtcSeconds = t;
			data.Day = day;
			data.Month = month;
			data.Year = year;
			return true;
		}
	}
}
