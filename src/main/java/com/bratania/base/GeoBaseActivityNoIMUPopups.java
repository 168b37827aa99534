package com.bratania.base;

/**
 * Base of the screens that do not take the IMU calibration popups: a new popup is refused unless
 * the screen overrides OnNewIMUPopupAboutToBeShown.
 */
public abstract class GeoBaseActivityNoIMUPopups extends GeoEventBaseActivity {

    @Override
    public boolean OnNewIMUPopupAboutToBeShown(Class<?> cIMUPopupActClass) {
        return false;
    }
}
