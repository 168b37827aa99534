package com.bratania.device.geoparse;

/**
 * Local date and time of a GNSS record.
 */
public class GpsDateTime {
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecond;

	public int getYear() {
		return mYear;
	}

	public void setYear(int value) {
		mYear = value;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int value) {
		mMonth = value;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int value) {
		mDay = value;
	}

	public int getHour() {
		return mHour;
	}

	public void setHour(int value) {
		mHour = value;
	}

	public int getMinute() {
		return mMinute;
	}

	public void setMinute(int value) {
		mMinute = value;
	}

	public int getSecond() {
		return mSecond;
	}

	public void setSecond(int value) {
		mSecond = value;
	}
}
