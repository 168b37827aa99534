package com.bratania.survey.stakeout;

/**
 * Library of the lines to stake out.
 */
public class StakeoutLineLibraryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
