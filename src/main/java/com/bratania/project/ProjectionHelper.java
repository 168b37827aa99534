package com.bratania.project;

import com.bratania.base.XyhEpochCoord;
import com.bratania.objpool.ObjectPoolEntry;
import com.pellatec.coordconvert.xyhCoord;

/**
 * The name under which the base-point correction uses {@link EpochCoordConverter}: latitude,
 * longitude and height to plane metres (Dx north, Dy east, Dh height) on a given central meridian.
 */
public final class ProjectionHelper {

    private ProjectionHelper() {
    }

    /** Same as EpochCoordConverter.toEpochCoord. */
    public static XyhEpochCoord fromPoolEntry(ObjectPoolEntry blh, double centralLonDeg) {
        return EpochCoordConverter.toEpochCoord(blh, centralLonDeg);
    }

    /** The plane position of latitude, longitude (degrees) and height (the epoch does not change it). */
    public static xyhCoord blhToXyh(double lat, double lon, double height, double epoch, double centralLonDeg) {
        ObjectPoolEntry blh = new ObjectPoolEntry(lat, lon, height);
        XyhEpochCoord c = EpochCoordConverter.toEpochCoord(blh, centralLonDeg);
        return new xyhCoord(c.getDx(), c.getDy(), c.getDh());
    }
}
