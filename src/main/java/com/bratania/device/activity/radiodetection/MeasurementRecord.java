package com.bratania.device.activity.radiodetection;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One measurement of a cable locator: named values, the name's prefix telling their kind
 * ("str." texts, "dbl." numbers, "int." enums stored by their constant, "lng." times).
 */
public class MeasurementRecord {
	private final Map<String, Object> mValues = new LinkedHashMap<>();

	public void putString(String key, String value) {
		mValues.put(key, value);
	}

	public void putDouble(String key, double value) {
		mValues.put(key, value);
	}

	public void putEnum(String key, Enum<?> value) {
		mValues.put(key, value);
	}

	/** The text of key, null when not set. */
	public String getString(String key) {
		Object v = mValues.get(key);
		return v != null ? v.toString() : null;
	}

	/** The number of key, NaN when not set. */
	public double getDouble(String key) {
		Object v = mValues.get(key);
		return v instanceof Double ? (Double) v : Double.NaN;
	}

	/** The enum constant of key, null when not set. */
	public Enum<?> getEnum(String key) {
		Object v = mValues.get(key);
		return v instanceof Enum ? (Enum<?>) v : null;
	}
}
