package com.bratania.device.geoparse;

/**
 * The UTC date and time of a GNSS position (GnssTimestamp) under the name the receiver readers use.
 */
public class GpsTime extends GnssTimestamp {
}
