package com.bratania.device.geoparse;

/**
 * Channel of the corrections, as the SC600 command set names it; the values are the
 * {@link DataLinkType} constants.
 */
public interface LinkType extends PortType {
}
