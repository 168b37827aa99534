package com.bratania.PointSymbols;

/** Choice of a point symbol of the active library. */
public class ActivityPointSymbolsSymbolChoose extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
