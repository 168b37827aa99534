package com.bratania.device.geoparse;

/**
 * Point on the antenna to which the receiver's antenna height (DEVICE.ANT_MEASURE) is measured,
 * by the receiver's code. The program measures to the antenna reference point (code 4).
 */
public enum AntennaReference {
	VerticalGroundToARP(4);

	private final int mCode;

	AntennaReference(int code) {
		mCode = code;
	}

	public int asInt() {
		return mCode;
	}

	/** The reference with code {@code code}; the antenna reference point for other codes. */
	public static AntennaReference fromInt(int code) {
		for (AntennaReference r : values())
			if (r.mCode == code)
				return r;
		return VerticalGroundToARP;
	}
}
