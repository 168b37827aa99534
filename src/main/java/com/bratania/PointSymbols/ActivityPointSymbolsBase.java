package com.bratania.PointSymbols;

import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * Base of the point symbol screens.
 */
public abstract class ActivityPointSymbolsBase extends GeoBaseActivityNoIMUPopups {
}
