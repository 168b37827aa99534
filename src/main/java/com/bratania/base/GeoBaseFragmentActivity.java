package com.bratania.base;

/**
 * Base of the screens built from fragments; they get the event handling of GeoEventBaseActivity
 * and refuse the IMU popups unless they say otherwise.
 */
public abstract class GeoBaseFragmentActivity extends GeoBaseActivityNoIMUPopups {
}
