package com.bratania.stxspecialprjlib;

/**
 * The parameters of a machine project, as stored with it ("key=value" pairs separated by ';').
 */
public final class SpecialProjectParams {

	private final String mStored;

	public SpecialProjectParams(String stored) {
		mStored = stored == null ? "" : stored;
	}

	@Override
	public String toString() {
		return mStored;
	}
}
