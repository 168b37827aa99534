package com.bratania.device.geoparse;

/**
 * The receiver's external serial port (a {@link SerialParam}), as the SC600 command set names it.
 */
public class ExternalPortParam extends SerialParam {
}
