package com.bratania.survey.cubesp;

/**
 * Set-up of the CubeSP standard project.
 */
public class CubeSP_ProjectSetupActivity_StxStd extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
