package com.bratania.stxgnsscore;

/**
 * Profile of the GNSS receiver in use: the options that change what the survey screen shows.
 */
public class GnssSettings {
	private boolean mHeadingEnabled;

	/** True when the receiver supplies a heading (dual antenna). */
	public boolean isHeadingEnabled() {
		return mHeadingEnabled;
	}

	public void setHeadingEnabled(boolean enabled) {
		mHeadingEnabled = enabled;
	}
}
