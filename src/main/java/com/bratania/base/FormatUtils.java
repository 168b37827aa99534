package com.bratania.base;

/**
 * The length parsing and formatting of {@link UnitUtils} under the name some screens use.
 */
public final class FormatUtils {
	private FormatUtils() {
	}

	/** Same as {@link UnitUtils#parseSpecialValue(String)}. */
	public static double parseSpecialValue(String text) {
		return UnitUtils.parseSpecialValue(text);
	}

	/** Same as {@link UnitUtils#formatWithOptions(double, int, boolean)}. */
	public static String formatWithOptions(double value, int digits, boolean withSuffix) {
		return UnitUtils.formatWithOptions(value, digits, withSuffix);
	}
}
