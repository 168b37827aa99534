package com.bratania.stxgnsscore.nmeaparser;

import androidx.appcompat.app.d0_2;

import com.bratania.device.location.LocationState;
import com.bratania.survey.record.PosData;

/**
 * Splits NMEA 0183 sentences into their fields and checks their checksum.
 */
public final class NmeaParser {
	/** Sentence types, as the calibration screens name their message. */
	public static class Sentence {
		public static class NmeaMessage extends com.bratania.stxgnsscore.nmeaparser.sentences.proprietary.NmeaMessage {
		}
	}

	/** Parse results. */
	public static class Result {
		/** A parsed sentence. */
		public static class NmeaMessage extends Sentence.NmeaMessage {
			/** The address field, e.g. "GPGGA" or "PSIC". */
			public String address = "";
		}
	}

	private NmeaParser() {
	}

	/**
	 * Parses one line. Returns null when it is no NMEA sentence or its checksum is wrong; a
	 * sentence without a checksum is accepted.
	 */
	public static Result.NmeaMessage parse(String line) {
		if (line == null)
			return null;
		String s = line.trim();
		if (s.length() < 2 || (s.charAt(0) != '$' && s.charAt(0) != '!'))
			return null;
		String body = s.substring(1);
		int star = body.lastIndexOf('*');
		if (star >= 0) {
			String cs = body.substring(star + 1);
			body = body.substring(0, star);
			int expected;
			try {
				expected = Integer.parseInt(cs, 16);
			} catch (NumberFormatException e) {
				return null;
			}
			if (checksum(body) != expected)
				return null;
		}
		String[] all = body.split(",", -1);
		String[] fields = new String[all.length - 1];
		System.arraycopy(all, 1, fields, 0, fields.length);
		Result.NmeaMessage msg = new Result.NmeaMessage();
		msg.address = all[0];
		msg.fullDataStr = s;
		msg.params = fields;
		msg.fnStr = all[0].startsWith("P") && fields.length > 0 ? fields[0] : all[0];
		return msg;
	}

	/** XOR of all characters between '$' and '*'. */
	public static int checksum(String body) {
		int c = 0;
		for (int i = 0; i < body.length(); i++)
			c ^= body.charAt(i);
		return c & 0xFF;
	}

	/**
	 * Copies what a sentence says about the position into the location data: GGA gives the fix
	 * (quality, latitude, longitude, ellipsoidal height, height above sea level, age of the
	 * corrections), GST the standard deviations, GSA the PDOP. Other sentences change nothing.
	 */
	public static void applyTo(Result.NmeaMessage msg, LocationState state) {
		if (msg == null || state == null || msg.address.length() < 5)
			return;
		String[] f = (String[]) msg.params;
		String type = msg.address.substring(msg.address.length() - 3);
		switch (type) {
			case "GGA":
				if (f.length >= 13)
					applyGga(f, state);
				break;
			case "GST":
				if (f.length >= 8) {
					double latSd = d0_2.p0(Double.NaN, f[5]);
					double lonSd = d0_2.p0(Double.NaN, f[6]);
					double altSd = d0_2.p0(Double.NaN, f[7]);
					state.setAccuracy(Math.hypot(latSd, lonSd), altSd, latSd, lonSd, state.getPdop());
				}
				break;
			case "GSA":
				if (f.length >= 15)
					state.setAccuracy(state.getHrms(), state.getVrms(), state.getLatRms(), state.getLonRms(), d0_2.p0(Double.NaN, f[14]));
				break;
			default:
				break;
		}
	}

	private static void applyGga(String[] f, LocationState state) {
		int quality = d0_2.s0(0, f[5]);
		double msl = d0_2.p0(Double.NaN, f[8]);
		double sep = d0_2.p0(Double.NaN, f[10]);
		PosData pos = new PosData();
		pos.lat = angle(f[1], f[2], 2);
		pos.lon = angle(f[3], f[4], 3);
		pos.alt = Double.isNaN(sep) ? msl : msl + sep;
		pos.solutionStatus = quality;
		pos.solutionType = fixText(quality);
		pos.time = System.currentTimeMillis();
		boolean valid = quality > 0 && !Double.isNaN(pos.lat) && !Double.isNaN(pos.lon);
		state.setPosData(pos, valid, quality == 4, fixText(quality));
		state.setHeightMsl((float) msl);
		state.setCorrectionAge((float) d0_2.p0(Double.NaN, f[12]));
	}

	/** Degrees of an NMEA "ddmm.mmmm" (or "dddmm.mmmm") value with its hemisphere letter; NaN when empty. */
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

	/** Text shown for a GGA quality indicator. */
	public static String fixText(int quality) {
		switch (quality) {
			case 1: return "SINGLE";
			case 2: return "DGPS";
			case 3: return "PPS";
			case 4: return "FIXED";
			case 5: return "FLOAT";
			case 6: return "DR";
			case 7: return "MANUAL";
			case 8: return "SIM";
			default: return "NONE";
		}
	}
}
