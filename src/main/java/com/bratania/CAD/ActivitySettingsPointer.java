package com.bratania.CAD;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/** The screen of the CAD pointer settings (finger pointer size, left-handed mode, near point search), opened from the CAD settings page. */
public class ActivitySettingsPointer extends GeoBaseActivityNoIMUPopups {
}
