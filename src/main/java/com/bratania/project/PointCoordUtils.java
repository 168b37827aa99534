package com.bratania.project;

import com.pellatec.coordconvert.xyhCoord;
import com.bratania.base.XyhEpochCoord;
import com.bratania.objpool.ObjectPoolEntry;

/**
 * The name under which the mark-point correction uses {@link ProjectionHelper}: latitude,
 * longitude and height to plane metres (Dx north, Dy east, Dh height) on a given central meridian.
 */
public final class PointCoordUtils {

	private PointCoordUtils() {
	}

	/** Same as ProjectionHelper.fromPoolEntry. */
	public static XyhEpochCoord toXyhEpochCoord(ObjectPoolEntry blh, double centralLonDeg) {
		return ProjectionHelper.fromPoolEntry(blh, centralLonDeg);
	}

	/** Same as ProjectionHelper.blhToXyh. */
	public static xyhCoord toXyhCoord(double lat, double lon, double height, double epoch, double centralLonDeg) {
		return ProjectionHelper.blhToXyh(lat, lon, height, epoch, centralLonDeg);
	}
}
