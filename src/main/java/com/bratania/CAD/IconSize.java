package com.bratania.CAD;

/**
 * Three icon sizes, each carrying the int (0 to 2) that asInt returns for storage in settings.
 */
public enum IconSize implements com.bratania.cubebasedefs.EnumKey {

	eSmall(0), eMedium(1), eLarge(2);

	private final int mValue;

	IconSize(int dKey) {
		mValue = dKey;
	}

	@Override
	public final int asInt() {
		return mValue;
	}
}
