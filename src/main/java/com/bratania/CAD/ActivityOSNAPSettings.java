package com.bratania.CAD;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/** The screen of the CAD object snap (OSNAP) settings, opened from the CAD settings page. */
public class ActivityOSNAPSettings extends GeoBaseActivityNoIMUPopups {
}
