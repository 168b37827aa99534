package com.bratania.survey.stakeout.road;

/**
 * The road display settings as the settings screen names them (RoadDisplaySettings).
 */
public class DisplaySettings extends RoadDisplaySettings {
}
