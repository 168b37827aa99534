package serialsettings;

/** Data bits of a serial character. */
public enum DataBits {
	CS5(5), CS6(6), CS7(7), CS8(8);

	private final int mValue;

	DataBits(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
}
