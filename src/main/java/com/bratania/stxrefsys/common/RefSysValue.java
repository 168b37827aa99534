package com.bratania.stxrefsys.common;

/**
 * A value reported through a {@link ProgressListener}: its type and the value itself (Boolean,
 * Integer, Double or String, as the type says).
 */
public class RefSysValue {
	public final RefSysDataType dataType;
	public final Object dataValue;

	public RefSysValue(RefSysDataType dataType, Object dataValue) {
		this.dataType = dataType;
		this.dataValue = dataValue;
	}
}
