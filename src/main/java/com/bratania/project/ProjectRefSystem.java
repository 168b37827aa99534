package com.bratania.project;

import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.stxrefsys.common.CoordConversionResult;
import com.bratania.stxrefsys.imp.RefSysDefaults;

/** Conversions between the project's local grid and geodetic coordinates. */
public final class ProjectRefSystem {

    private static ProjectRefSystem sInstance;

    private ProjectRefSystem() {
    }

    public static synchronized ProjectRefSystem getInstance() {
        if (sInstance == null) sInstance = new ProjectRefSystem();
        return sInstance;
    }

    /**
     * Grid north, east and height to latitude, longitude and height (into out). The geoid
     * height the caller knows is not needed: the conversion takes it from the project's geoid
     * model. The epoch is the converter's reference epoch (or the default one). result is not
     * filled.
     */
    public void localToBlh(double north, double east, double height, double geoidHeight, ObjectPoolEntry out, CoordConversionResult result) {
        double epoch = CoordinateConverter.getInstance().getSettings().getRefEpoch();
        if (Double.isNaN(epoch) || epoch < 0) epoch = RefSysDefaults.getDefaultRefEpoch();
        CoordinateSystemManager.getInstance().convertXyhToBlh(north, east, height, epoch, out, null);
    }
}
