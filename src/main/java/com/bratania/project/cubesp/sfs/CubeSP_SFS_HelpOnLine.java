package com.bratania.project.cubesp.sfs;

/**
 * The online help of the screw-pile program. The program only names this screen.
 */
public class CubeSP_SFS_HelpOnLine extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
