package com.bratania.device.geoparse;

/**
 * Settings of the receiver's internal UHF radio in its work mode (the {@link UhfRadioParam}
 * values).
 */
public class UhfSettings extends UhfRadioParam {
	private static final long serialVersionUID = 1L;
}
