package com.bratania.stxrefsys.common;

/**
 * Type of a value passed through a ProgressListener.
 */
public enum RefSysDataType {
	eciidtBoolean,
	eciidtInt,
	eciidtFloat,
	eciidtString
}
