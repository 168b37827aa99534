package frequency;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Radio frequencies as the receivers' commands write them.
 */
public final class FrequencyUtils {
	private FrequencyUtils() {
	}

	/**
	 * A frequency in MHz with '.' as separator and 3 to 5 decimals, so that 6.25 kHz channels
	 * keep their value: 463.125 gives "463.125", 463.00625 gives "463.00625", 450 gives "450.000".
	 */
	public static String formatFrequency(double mhz) {
		return new DecimalFormat("0.000##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(mhz);
	}
}
