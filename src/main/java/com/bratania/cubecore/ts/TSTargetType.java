package com.bratania.cubecore.ts;

/**
 * Targets that the distance meter aims at.
 */
public enum TSTargetType {
	Unknown(0),
	Prism(1),
	NoPrism(2),
	Reflector(3),
	RemotePrism(4);

	private final int mValue;

	TSTargetType(int value) {
		mValue = value;
	}

	/** The value stored for this constant. */
	public int asInt() {
		return mValue;
	}

	/** The constant stored as {@code value}, or Unknown for an unknown value. */
	public static TSTargetType fromInt(int value) {
		for (TSTargetType v : values())
			if (v.mValue == value)
				return v;
		return Unknown;
	}

	/** True when the prism constant is added to slope distances (prism targets only). */
	public boolean mustUsePSMDstOfs() {
		return isPrism();
	}

	/**
	 * True when the prism's vertical offset is added to the target height: for prism targets,
	 * unless the prism sits on a GNSS pole, whose height already refers to the antenna.
	 */
	public boolean mustUsePSMVertOfs(boolean usingGpsPole) {
		return mustUsePSMDstOfs() && !usingGpsPole;
	}

	/** True for prism targets. */
	public boolean isPrism() {
		return this == Prism || this == RemotePrism;
	}
}
