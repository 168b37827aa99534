package results;

/**
 * Checks the status code of a sensor library call on a device (0 = done): any other code is an
 * error that the caller does not go on past.
 */
public final class StatusResultChecker {
	private StatusResultChecker() {
	}

	public static void check(int status) {
		if (status != 0) throw new IllegalStateException("Sensor command failed (status " + status + ")");
	}
}
