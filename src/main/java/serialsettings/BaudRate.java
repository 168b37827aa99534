package serialsettings;

/**
 * The baud rates of a serial port; BInvalid means "not set" (the port's stored rate is used).
 */
public enum BaudRate {
	BInvalid(0),
	B9600(9600),
	B19200(19200),
	B38400(38400),
	B57600(57600),
	B115200(115200),
	B230400(230400),
	B460800(460800),
	B921600(921600);

	private final int mValue;

	BaudRate(int value) {
		mValue = value;
	}

	/** The rate in bit/s, 0 for BInvalid. */
	public int getValue() {
		return mValue;
	}

	/** The rate in bit/s (same as getValue). */
	public int asInt() {
		return mValue;
	}
}
