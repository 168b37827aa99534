package com.bratania.device.geoparse;

/**
 * Rover settings of the receiver's work mode: the {@link BaseParam} options and whether the
 * receiver computes RTK itself.
 */
public class RoverModeSettings extends BaseParam {
	/** Whether the receiver computes RTK itself. */
	public boolean enableInternalRTKEngine = true;
	/** GNSS status as the receiver reports it. */
	public String StrStatus = "";
	public RtkQualityLevel rtkQualityLevel = RtkQualityLevel.Normal;
}
