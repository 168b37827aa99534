package gnssdata;

import com.bratania.cubebasedefs.string.SerialMessage;

/**
 * A UTC time of day as NMEA sends it ("hhmmss.ss").
 */
public class UtcTime {
	public int hour, minute;
	public double second;
	public boolean valid;

	public void reset() {
		hour = minute = 0;
		second = 0;
		valid = false;
	}

	/** Reads "hhmmss[.ss]"; invalid when the text is shorter or not numeric. */
	public void parse(SerialMessage text) {
		String s = text.getString().trim();
		valid = false;
		if (s.length() < 6)
			return;
		try {
			hour = Integer.parseInt(s.substring(0, 2));
			minute = Integer.parseInt(s.substring(2, 4));
			second = Double.parseDouble(s.substring(4));
			valid = true;
		} catch (NumberFormatException e) {
			reset();
		}
	}

	/** Seconds since midnight; NaN when invalid. */
	public double toSeconds() {
		return valid ? hour * 3600 + minute * 60 + second : Double.NaN;
	}
}
