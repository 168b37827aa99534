package convert;

/**
 * Radio frequencies as the receivers' commands write them (frequency.FrequencyUtils).
 */
public final class FrequencyFormat {
	private FrequencyFormat() {
	}

	/** Same as frequency.FrequencyUtils.formatFrequency. */
	public static String format(double mhz) {
		return frequency.FrequencyUtils.formatFrequency(mhz);
	}
}
