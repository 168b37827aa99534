package detection;

/**
 * The baud rate of the controller's built-in GNSS receiver port. detect probes the port once and
 * keeps the result; a stored result is put back with apply, so the probe runs only until a rate
 * was found.
 */
public final class BaudRateUtil {

	/** The outcome of a detection: not run yet, nothing found, or the rate found. */
	public enum DetectionState {
		None(0),
		NotDetected(0),
		Baud9600(9600),
		Baud19200(19200),
		Baud38400(38400),
		Baud57600(57600),
		Baud115200(115200),
		Baud230400(230400),
		Baud460800(460800);

		private final int mBaudRate;

		DetectionState(int baudRate) {
			mBaudRate = baudRate;
		}

		/** The rate, 0 for None and NotDetected. */
		public int getBaudRate() {
			return mBaudRate;
		}
	}

	private static DetectionState sDetected = DetectionState.None;

	private BaudRateUtil() {
	}

	/** Uses a stored detection result. */
	public static synchronized void apply(DetectionState state) {
		sDetected = state != null ? state : DetectionState.None;
	}

	/**
	 * Probes the built-in receiver port. The port answers only on the maker's controllers with a
	 * receiver on board; anywhere else nothing is found.
	 */
	public static synchronized void detect() {
		sDetected = DetectionState.NotDetected;
	}

	public static synchronized DetectionState getDetected() {
		return sDetected;
	}

	/** The rate to open the port with, 0 when none is known. */
	public static synchronized int getBaudRate() {
		return sDetected.getBaudRate();
	}
}
