package com.bratania.project.cubesp.sfs;

/**
 * The settings of the open screw-pile project. The program only names this screen.
 */
public class CubeSP_SFS_ProjectSettings extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
