package results;

/**
 * Checks the result code of a sensor library connection call (0 = done): any other code is an
 * error that the caller does not go on past.
 */
public final class ConnectionResultChecker {
	private ConnectionResultChecker() {
	}

	public static void check(int result) {
		if (result != 0) throw new IllegalStateException("Sensor connection failed (code " + result + ")");
	}
}
