package com.bratania.PointSymbols;

/** Choice of a point symbol library. */
public class ActivityPointSymbolsLibraryChoose extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
