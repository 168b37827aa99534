package com.bratania.stxrefsys.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Side channel of a coordinate conversion: the caller says what it asks for
 * ({@link #setRequestType}) and the conversion leaves named values in it, such as the flags
 * "outofgrid" and "gpsapproxcoords" or the display rotation "extrarotfordisprad" (radians).
 */
public class ProgressListener {
	private final Map<String, RefSysValue> mValues = new HashMap<>();
	private int mRequestType;

	/** Forgets all values (the request type stays). */
	public synchronized void clear() {
		mValues.clear();
	}

	public synchronized void setRequestType(int requestType) {
		mRequestType = requestType;
	}

	public synchronized int getRequestType() {
		return mRequestType;
	}

	public synchronized void setFlag(String name, boolean value) {
		mValues.put(name, new RefSysValue(RefSysDataType.eciidtBoolean, value));
	}

	/** Same as {@link #setFlag}. */
	public void putFlag(String name, boolean value) {
		setFlag(name, value);
	}

	public synchronized void putFloat(String name, double value) {
		mValues.put(name, new RefSysValue(RefSysDataType.eciidtFloat, value));
	}

	public synchronized void putInt(String name, int value) {
		mValues.put(name, new RefSysValue(RefSysDataType.eciidtInt, value));
	}

	public synchronized void putString(String name, String value) {
		mValues.put(name, new RefSysValue(RefSysDataType.eciidtString, value));
	}

	/** The value stored as {@code name} with type {@code type}; null when absent or of another type. */
	public synchronized RefSysValue getValue(String name, RefSysDataType type) {
		RefSysValue v = mValues.get(name);
		return (v != null && v.dataType == type) ? v : null;
	}

	/** Forgets all values and the request type. */
	public synchronized void reset() {
		mValues.clear();
		mRequestType = 0;
	}

	public void copyFrom(ProgressListener o) {
		if (o == this)
			return;
		synchronized (o) {
			synchronized (this) {
				mValues.clear();
				mValues.putAll(o.mValues);
				mRequestType = o.mRequestType;
			}
		}
	}
}
