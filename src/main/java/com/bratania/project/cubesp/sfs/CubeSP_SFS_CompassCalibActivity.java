package com.bratania.project.cubesp.sfs;

/**
 * The calibration of the machine's compass. The program only names this screen.
 */
public class CubeSP_SFS_CompassCalibActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
