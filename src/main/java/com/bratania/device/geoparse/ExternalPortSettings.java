package com.bratania.device.geoparse;

/**
 * External serial port of the data link.
 */
public class ExternalPortSettings extends ExternalPortParam {
}
