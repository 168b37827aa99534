package formatting;

import java.util.Locale;

/**
 * Text of a radio frequency in MHz, as the channel fields show it.
 */
public final class FrequencyFormatter {
	private FrequencyFormatter() {
	}

	/** The frequency with four decimals and '.' as separator, e.g. 463.1250. */
	public static String format(double mhz) {
		return format.StringFormat.format(Locale.ENGLISH, "%.4f", mhz);
	}
}
