package com.bratania.project.cubesp.sfs;

/**
 * The state of the screw-pile machine's hardware. The program only names this screen.
 */
public class CubeSP_SFS_StatusHardware extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
