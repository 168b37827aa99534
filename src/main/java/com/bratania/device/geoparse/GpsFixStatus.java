package com.bratania.device.geoparse;

/**
 * Position solution type, with the GGA quality code of each.
 */
public enum GpsFixStatus {
	ST_INVALID_FIX(0, "Invalid", "INVALID"),
	ST_GPS_FIX(1, "Single", "GPS"),
	ST_DGPS_FIX(2, "DGPS", "DGPS"),
	ST_RTK_FIX(4, "Fixed", "RTK"),
	ST_FRTK_FIX(5, "Float", "FRTK"),
	ST_FIXEDPOS_FIX(7, "Fixed position", "FIXEDPOS");

	private final int mCode;
	private final String mLabel;
	private final String mText;

	GpsFixStatus(int code, String label, String text) {
		mCode = code;
		mLabel = label;
		mText = text;
	}

	/** True for an RTK fixed solution or a fixed position. */
	public boolean isFixed() {
		return this == ST_RTK_FIX || this == ST_FIXEDPOS_FIX;
	}

	/** GGA quality code. */
	public int getCode() {
		return mCode;
	}

	/** Name shown to the user. */
	public static String getLabel(GpsFixStatus status) {
		return status == null ? ST_INVALID_FIX.mLabel : status.mLabel;
	}

	/** Name stored in the project database. */
	public static String toText(GpsFixStatus status) {
		return status == null ? ST_INVALID_FIX.mText : status.mText;
	}

	/** The status whose GGA code is {@code code}, ST_INVALID_FIX when unknown. */
	public static GpsFixStatus fromCode(int code) {
		for (GpsFixStatus s : values())
			if (s.mCode == code)
				return s;
		return ST_INVALID_FIX;
	}

	/** Same as {@link #fromCode}. */
	public static GpsFixStatus fromValue(int code) {
		return fromCode(code);
	}

	/** The five statuses a user can give a point by hand, in the order of the choice list. */
	public static GpsFixStatus[] getSelectableValues() {
		return new GpsFixStatus[] { ST_GPS_FIX, ST_DGPS_FIX, ST_FRTK_FIX, ST_RTK_FIX, ST_FIXEDPOS_FIX };
	}
}
