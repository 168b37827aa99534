package com.bratania.cubecore.ts;

/**
 * Total station models that a driver can talk to, with the hardware they have.
 */
public enum TPSDeviceType {
	Unknown(0, false, false, false),
	BrataniaR15(1, false, false, false),
	BrataniaR15_NoFixedDistUnit(2, false, false, false),
	BrataniaR20(3, false, false, false),
	BrataniaR25(4, false, false, false),
	BrataniaR35(5, false, false, false),
	BrataniaR60_Onboard(6, true, false, true),
	BrataniaR60_Remote(7, true, false, false),
	BrataniaR80(8, true, false, false),
	BrataniaR120_Onboard(9, true, true, true),
	BrataniaR120_Remote(10, true, true, false),
	BrataniaR180_Onboard(11, true, true, true),
	BrataniaR180_Remote(12, true, true, false),
	GeoMax_GEOCOM(13, true, false, false);

	private final int mValue;
	private final boolean mMotorized;
	private final boolean mCamera;
	private final boolean mDirectConnect;

	TPSDeviceType(int value, boolean motorized, boolean camera, boolean directConnect) {
		mValue = value;
		mMotorized = motorized;
		mCamera = camera;
		mDirectConnect = directConnect;
	}

	/** The value stored in the settings. */
	public int asInt() {
		return mValue;
	}

	/** The model stored as {@code value}, or Unknown. */
	public static TPSDeviceType fromInt(int value) {
		for (TPSDeviceType t : values())
			if (t.mValue == value)
				return t;
		return Unknown;
	}

	/** True for servo-driven instruments. */
	public boolean IsMotorized() {
		return mMotorized;
	}

	/** True for instruments with a built-in camera. */
	public boolean HasCamera() {
		return mCamera;
	}

	/** True for the on-board models that the app reaches through the instrument's own service. */
	public boolean SupportsDirectConnect() {
		return mDirectConnect;
	}

	/** True for the models driven remotely from a field controller (the "_Remote" models). */
	public boolean IsRemoteControlDriver() {
		return this == BrataniaR60_Remote || this == BrataniaR120_Remote || this == BrataniaR180_Remote;
	}

	/** True for motorised models that can run the exhibition (demonstration) rotation. */
	public boolean IsMotorizedExhibitionSupported() {
		return mMotorized && mDirectConnect;
	}

	/** True for models whose electronic bubble the app can show (the on-board models). */
	public boolean isEBubbleSupportedByCubea() {
		return mDirectConnect;
	}
}
