package com.bratania.survey.stakeout.road;

/**
 * Library of the roads to stake out.
 */
public class RoadLibraryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
