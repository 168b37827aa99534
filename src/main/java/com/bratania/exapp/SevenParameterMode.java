package com.bratania.exapp;

/**
 * Formula of the seven parameter datum shift. The int values are stored in the coordinate system
 * databases and match the mode spinner ids (0, 1, 2).
 */
public enum SevenParameterMode {
	BursaWolf(0),
	BursaWolfStrict(1),
	Helmert(2);

	private final int value;

	SevenParameterMode(int value) {
		this.value = value;
	}

	public int asInt() {
		return value;
	}

	/**
	 * Unknown values give BursaWolf, the default mode.
	 */
	public static SevenParameterMode fromInt(int value) {
		for (SevenParameterMode m : values()) {
			if (m.value == value)
				return m;
		}
		return BursaWolf;
	}

	public static SevenParameterMode fromValue(int value) {
		return fromInt(value);
	}
}
