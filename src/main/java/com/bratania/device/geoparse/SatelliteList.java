/*
 * Keeps the satellites in view of one epoch in the order they were added; GnssSatelliteCounts
 * reports its size as the in-view count.
 */
package com.bratania.device.geoparse;

import java.util.ArrayList;
import java.util.List;

/**
 * The satellites in view of one epoch.
 */
public class SatelliteList {
	private final List<SatelliteInfo> mSatellites = new ArrayList<>();

	public void add(SatelliteInfo satellite) {
		mSatellites.add(satellite);
	}

	public int getCount() {
		return mSatellites.size();
	}

	public SatelliteInfo getSatellite(int index) {
		// Valid indices run from 0 to getCount() - 1; any other index throws
		// IndexOutOfBoundsException.
		return mSatellites.get(index);
	}
}
