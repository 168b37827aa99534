/*
 * Coordinate format choices, each tied to a fixed integer code, with fromInt mapping a code back
 * to its constant.
 */
package com.bratania.device.rtk_setting;

public enum CoordinateFormat implements com.bratania.cubebasedefs.EnumKey
{
	NotValid(-1),

	LLH(0),

	ENZ(1),

	ECEF(2)
	;

	/**
	 * Cached once because values() builds a new array on every call.
	 */
	private static final CoordinateFormat[] mValues = CoordinateFormat.values();

	private final int mValue;

	private CoordinateFormat(final int value)
	{
		mValue = value;
	}

	@Override
	public final int asInt()
	{
		return mValue;
	}

	/**
	 * Linear search over the cached constants; any unmatched code, for example 3, yields NotValid
	 * rather than null or an exception.
	 */
	public static CoordinateFormat fromInt(final int value)
	{
		for (final CoordinateFormat item : mValues)
		{
			if (item.asInt() == value)
			{
				return item;
			}
		}

		return NotValid;
	}
}
