package com.bratania.survey.tps;

/**
 * Choice of the prism type of the total station.
 */
public class TPSChoosePrismTypeActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
