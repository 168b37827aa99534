package baudrates;

import serialsettings.BaudRate;

/**
 * Baud rates of the handheld's built-in serial modules.
 */
public final class BaudRateUtil {

	private BaudRateUtil() {
	}

	/** The rate a built-in module's UART starts at after a reset (115200 bit/s). */
	public static BaudRate defaultBaudRate() {
		return BaudRate.B115200;
	}
}
