package format;

import java.util.Locale;

/**
 * Texts of values shown by the receiver settings screens.
 */
public final class TextFormatter {

	private TextFormatter() {
	}

	/** A radio frequency in MHz, with the receiver's step of 0.0125 MHz: "464.0125". */
	public static String formatFrequency(double mhz) {
		return String.format(Locale.ENGLISH, "%.4f", mhz);
	}
}
