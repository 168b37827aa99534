package com.bratania.survey.disto;

/**
 * Screen of the laser distance meter (Disto): connection and measured distances.
 */
public class DistoActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
