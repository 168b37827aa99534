package com.bratania.device.geoparse;

/**
 * Date and time of a GNSS record (seconds with hundredths).
 */
public class GpsDateTime {
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int mSecondCents;

	public int getYear() { return mYear; }
	public void setYear(int value) { mYear = value; }
	public int getMonth() { return mMonth; }
	public void setMonth(int value) { mMonth = value; }
	public int getDay() { return mDay; }
	public void setDay(int value) { mDay = value; }
	public int getHour() { return mHour; }
	public void setHour(int value) { mHour = value; }
	public int getMinute() { return mMinute; }
	public void setMinute(int value) { mMinute = value; }
	public int getSecond() { return mSecondCents / 100; }

	/** Sets the whole seconds; the hundredths become second * 100. */
	public void setSecond(int value) {
		mSecondCents = value * 100;
	}

	/** Seconds in hundredths. */
	public int getSecondCents() { return mSecondCents; }

	public void setSecondCents(int value) {
		mSecondCents = value;
	}
}
