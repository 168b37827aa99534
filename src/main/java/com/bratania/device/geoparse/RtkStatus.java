package com.bratania.device.geoparse;

/**
 * RTK state that the receiver reports (DEVICE.RTK.STATUS), by its status code.
 */
public enum RtkStatus {
	None(0),
	BasePending(601),
	BaseTransmitting(602),
	BaseStopped(603),
	RoverSingle(604),
	RoverFixed(605),
	BaseFailedPdop(610);

	private final int mCode;

	RtkStatus(int code) {
		mCode = code;
	}

	/** The status with receiver code {@code code}; IllegalArgumentException for an unknown code. */
	public static RtkStatus fromInt(int code) {
		for (RtkStatus s : values())
			if (s.mCode == code)
				return s;
		throw new IllegalArgumentException("RTK status " + code);
	}
}
