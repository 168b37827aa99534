package com.bratania.project.cubesp.sfs;

public class CubeSP_SFS_SplashActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
