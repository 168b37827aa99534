// Stands in for a GNSS receiver (no receiver is attached to this machine): the NMEA sentences
// that it sends each epoch, computed from its state.
package standin.gnss;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One epoch of the receiver's NMEA output: GGA, GSA and GSV per satellite system (the system's
 * talker), RMC, GST, ZDA, and the vendor sentences GPDOP, GPSNR, INSNAVI (with a tilt sensor) and
 * INSCAL (while a tilt-sensor calibration runs). DOPs and standard deviations come from the
 * geometry of the satellites used; the standard deviations scale with the fix quality.
 */
public final class NmeaOutput {

	/** Talkers in the order the receiver sends them, with their NMEA 4.10 system id. */
	private static final String[] TALKERS = { "GP", "GL", "GA", "GB", "GQ", "GI" };
	private static final int[] SYSTEM_IDS = { 1, 2, 3, 4, 5, 6 };
	/** PRN offsets of the vendor SNR sentence, by talker. */
	private static final int[] SNR_PRN_OFFSETS = { 0, 0, 261, 160, 330, 999 };

	private NmeaOutput() {
	}

	/** The sentences of one epoch at utcMillis, each with its checksum and without line end. */
	public static List<String> epoch(ReceiverState state, long utcMillis) {
		Calendar t = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
		t.setTimeInMillis(utcMillis);
		String time = String.format(Locale.ROOT, "%02d%02d%02d.%02d", t.get(Calendar.HOUR_OF_DAY),
				t.get(Calendar.MINUTE), t.get(Calendar.SECOND), t.get(Calendar.MILLISECOND) / 10);
		boolean fix = state.fixQuality > 0;

		Map<String, List<ReceiverState.Satellite>> bySystem = new LinkedHashMap<>();
		for (String talker : TALKERS)
			bySystem.put(talker, new ArrayList<>());
		List<ReceiverState.Satellite> used = new ArrayList<>();
		for (ReceiverState.Satellite s : state.satellites) {
			List<ReceiverState.Satellite> list = bySystem.get(s.talker);
			if (list == null)
				continue;
			list.add(s);
			if (s.used)
				used.add(s);
		}
		double[] q = fix ? cofactors(used) : null;
		String pdop = dop(q, 0, 1, 2), hdop = dop(q, 0, 1), vdop = dop(q, 2), tdop = dop(q, 3), gdop = dop(q, 0, 1, 2, 3);

		List<String> out = new ArrayList<>();
		// GGA
		double msl = state.height - state.geoidSeparation;
		boolean diff = state.fixQuality >= 2;
		out.add(sentence("GPGGA," + time + "," + (fix ? latitude(state.latitude) + "," + longitude(state.longitude) : ",,,")
				+ "," + state.fixQuality + "," + String.format(Locale.ROOT, "%02d", used.size()) + "," + hdop + ","
				+ (fix ? num(msl, 3) : "") + ",M," + (fix ? num(state.geoidSeparation, 3) : "") + ",M,"
				+ (diff ? num(state.correctionAge, 1) : "") + "," + (diff ? String.format(Locale.ROOT, "%04d", state.baseId) : "")));
		// GSA and GSV per system
		for (int i = 0; i < TALKERS.length; i++) {
			List<ReceiverState.Satellite> list = bySystem.get(TALKERS[i]);
			if (list.isEmpty())
				continue;
			StringBuilder gsa = new StringBuilder(TALKERS[i]).append("GSA,A,").append(fix ? 3 : 1);
			int n = 0;
			for (ReceiverState.Satellite s : list)
				if (s.used && n < 12) {
					gsa.append(',').append(String.format(Locale.ROOT, "%02d", s.prn));
					n++;
				}
			for (; n < 12; n++)
				gsa.append(',');
			gsa.append(',').append(pdop).append(',').append(hdop).append(',').append(vdop).append(',').append(SYSTEM_IDS[i]);
			out.add(sentence(gsa.toString()));
		}
		for (String talker : TALKERS) {
			List<ReceiverState.Satellite> list = bySystem.get(talker);
			int total = (list.size() + 3) / 4;
			for (int m = 0; m < total; m++) {
				StringBuilder gsv = new StringBuilder(talker).append("GSV,").append(total).append(',').append(m + 1)
						.append(',').append(String.format(Locale.ROOT, "%02d", list.size()));
				for (int k = m * 4; k < Math.min(list.size(), m * 4 + 4); k++) {
					ReceiverState.Satellite s = list.get(k);
					gsv.append(String.format(Locale.ROOT, ",%02d,%02d,%03d,", s.prn, s.elevation, s.azimuth));
					if (s.snr > 0)
						gsv.append(String.format(Locale.ROOT, "%02d", s.snr));
				}
				out.add(sentence(gsv.toString()));
			}
		}
		// RMC: the receiver stands still
		String date = String.format(Locale.ROOT, "%02d%02d%02d", t.get(Calendar.DAY_OF_MONTH), t.get(Calendar.MONTH) + 1,
				t.get(Calendar.YEAR) % 100);
		out.add(sentence("GPRMC," + time + "," + (fix ? "A" : "V") + ","
				+ (fix ? latitude(state.latitude) + "," + longitude(state.longitude) : ",,,") + ",0.000,," + date + ",,,"
				+ mode(state.fixQuality)));
		// GST: standard deviations of the geometry times the error of one range at this fix
		if (q != null) {
			double sigma = rangeError(state.fixQuality);
			double sdE = Math.sqrt(q[0]) * sigma, sdN = Math.sqrt(q[5]) * sigma, sdU = Math.sqrt(q[10]) * sigma;
			out.add(sentence("GPGST," + time + "," + num(Math.hypot(sdE, sdN), 3) + "," + num(Math.max(sdE, sdN), 3) + ","
					+ num(Math.min(sdE, sdN), 3) + "," + num(sdE >= sdN ? 90.0 : 0.0, 1) + "," + num(sdN, 3) + "," + num(sdE, 3)
					+ "," + num(sdU, 3)));
		}
		// ZDA
		out.add(sentence(String.format(Locale.ROOT, "GPZDA,%s,%02d,%02d,%04d,00,00", time, t.get(Calendar.DAY_OF_MONTH),
				t.get(Calendar.MONTH) + 1, t.get(Calendar.YEAR))));
		// vendor: DOPs, SNR of all bands, INS navigation and calibration
		out.add(sentence("GPDOP," + time + "," + pdop + "," + hdop + "," + vdop));
		out.add(sentence(snr(bySystem)));
		if (state.hasTiltSensor)
			out.add(sentence(insNavi(state, time)));
		if (state.hasTiltSensor && state.insCalibrationStep >= 0)
			out.add(sentence(insCal(state)));
		return out;
	}

	/** "$" + body + "*" + checksum: the XOR of the body's characters, two hex digits. */
	static String sentence(String body) {
		int c = 0;
		for (int i = 0; i < body.length(); i++)
			c ^= body.charAt(i);
		return "$" + body + String.format(Locale.ROOT, "*%02X", c & 0xFF);
	}

	/**
	 * Cofactor matrix (4x4, row major: east, north, up, clock) of the satellites' geometry; null
	 * with fewer than four satellites.
	 */
	static double[] cofactors(List<ReceiverState.Satellite> used) {
		if (used.size() < 4)
			return null;
		double[] n = new double[16];
		for (ReceiverState.Satellite s : used) {
			double el = Math.toRadians(s.elevation), az = Math.toRadians(s.azimuth);
			double[] a = { Math.cos(el) * Math.sin(az), Math.cos(el) * Math.cos(az), Math.sin(el), 1.0 };
			for (int r = 0; r < 4; r++)
				for (int c = 0; c < 4; c++)
					n[r * 4 + c] += a[r] * a[c];
		}
		return invert(n);
	}

	/** Inverse of a 4x4 matrix by Gauss-Jordan elimination; null when singular. */
	private static double[] invert(double[] m) {
		double[] a = m.clone();
		double[] inv = new double[16];
		for (int i = 0; i < 4; i++)
			inv[i * 5] = 1;
		for (int col = 0; col < 4; col++) {
			int pivot = col;
			for (int r = col + 1; r < 4; r++)
				if (Math.abs(a[r * 4 + col]) > Math.abs(a[pivot * 4 + col]))
					pivot = r;
			if (Math.abs(a[pivot * 4 + col]) < 1e-12)
				return null;
			for (int c = 0; c < 4; c++) {
				double tmp = a[col * 4 + c]; a[col * 4 + c] = a[pivot * 4 + c]; a[pivot * 4 + c] = tmp;
				tmp = inv[col * 4 + c]; inv[col * 4 + c] = inv[pivot * 4 + c]; inv[pivot * 4 + c] = tmp;
			}
			double p = a[col * 4 + col];
			for (int c = 0; c < 4; c++) {
				a[col * 4 + c] /= p;
				inv[col * 4 + c] /= p;
			}
			for (int r = 0; r < 4; r++) {
				if (r == col)
					continue;
				double f = a[r * 4 + col];
				for (int c = 0; c < 4; c++) {
					a[r * 4 + c] -= f * a[col * 4 + c];
					inv[r * 4 + c] -= f * inv[col * 4 + c];
				}
			}
		}
		return inv;
	}

	/** Square root of the sum of the diagonal terms of q, with one decimal; "" without geometry. */
	private static String dop(double[] q, int... diagonal) {
		if (q == null)
			return "";
		double sum = 0;
		for (int i : diagonal)
			sum += q[i * 5];
		return num(Math.sqrt(sum), 1);
	}

	/** Error of one range measurement (m) at a GGA fix quality. */
	private static double rangeError(int fixQuality) {
		switch (fixQuality) {
			case 4: return 0.008;
			case 5: return 0.15;
			case 2: return 0.4;
			default: return 1.5;
		}
	}

	/** RMC mode indicator of a GGA fix quality. */
	private static String mode(int fixQuality) {
		switch (fixQuality) {
			case 0: return "N";
			case 2: return "D";
			case 4: return "R";
			case 5: return "F";
			default: return "A";
		}
	}

	private static String num(double v, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", v);
	}

	/** "ddmm.mmmmmmm,N" */
	static String latitude(double deg) {
		double a = Math.abs(deg);
		int d = (int) a;
		return String.format(Locale.ROOT, "%02d%010.7f,%s", d, (a - d) * 60.0, deg < 0 ? "S" : "N");
	}

	/** "dddmm.mmmmmmm,E" */
	static String longitude(double deg) {
		double a = Math.abs(deg);
		int d = (int) a;
		return String.format(Locale.ROOT, "%03d%010.7f,%s", d, (a - d) * 60.0, deg < 0 ? "W" : "E");
	}

	/** GPSNR: one sentence, count 1, number 1, satellites; then PRN (encoded per system), L1, L2, L5 of each. */
	private static String snr(Map<String, List<ReceiverState.Satellite>> bySystem) {
		StringBuilder b = new StringBuilder();
		int count = 0;
		for (int i = 0; i < TALKERS.length; i++)
			for (ReceiverState.Satellite s : bySystem.get(TALKERS[i])) {
				b.append(',').append(s.prn + SNR_PRN_OFFSETS[i]).append(',').append(s.snr).append(',').append(s.snrL2)
						.append(',').append(s.snrL5);
				count++;
			}
		return "GPSNR,1,1," + count + b;
	}

	/**
	 * INSNAVI: time, ground position (the antenna's), velocity north/east/down (standing: 0), roll,
	 * pitch and yaw in radians, steering angle, accelerations (gravity in the sensor's axes), gyro
	 * rates (0), steering angle z and the status flags (tilt initialised, magnetometer calibrated;
	 * both clear while a calibration runs).
	 */
	private static String insNavi(ReceiverState state, String time) {
		double roll = Math.toRadians(state.roll), pitch = Math.toRadians(state.pitch);
		double yaw = Math.toRadians(((state.heading % 360.0) + 540.0) % 360.0 - 180.0);
		double g = 9.80665;
		return "INSNAVI," + time + "," + num(state.latitude, 9) + "," + num(state.longitude, 9) + "," + num(state.height, 4)
				+ ",0.000,0.000,0.000," + num(roll, 6) + "," + num(pitch, 6) + "," + num(yaw, 6) + ",0.000000,"
				+ num(-g * Math.sin(pitch), 4) + "," + num(g * Math.sin(roll) * Math.cos(pitch), 4) + ","
				+ num(g * Math.cos(roll) * Math.cos(pitch), 4) + ",0.0000,0.0000,0.0000,0.000000," + (state.insCalibrationStep >= 0 ? 0 : 0x402);
	}

	/**
	 * INSCAL: target heading of the step (90 degrees per step from the current heading's start),
	 * step, samples collected per direction (done directions full), current heading, tilt angle,
	 * and per direction 16 effect bytes (hex), 7F for a done direction.
	 */
	private static String insCal(ReceiverState state) {
		int step = state.insCalibrationStep;
		StringBuilder b = new StringBuilder("INSCAL,").append(num(step * 90.0, 1)).append(',').append(step);
		for (int i = 0; i < 4; i++)
			b.append(',').append(i < step ? 100 : 0);
		double tilt = Math.toDegrees(Math.atan(Math.hypot(Math.tan(Math.toRadians(state.pitch)), Math.tan(Math.toRadians(state.roll)))));
		b.append(',').append(num(state.heading, 1)).append(',').append(num(tilt, 2));
		for (int i = 0; i < 4; i++) {
			b.append(',');
			for (int k = 0; k < 16; k++)
				b.append(i < step ? "7F" : "00");
		}
		return b.toString();
	}
}
