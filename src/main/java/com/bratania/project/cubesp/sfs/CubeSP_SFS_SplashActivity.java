package com.bratania.project.cubesp.sfs;

/**
 * The SFS edition's launcher (unused_BootstrapActivity enables it in place of SplashActivity): the
 * same first-time initialisation, then the screw-pile wizard.
 */
public class CubeSP_SFS_SplashActivity extends com.bratania.cube.SplashActivity {

	@Override
	protected Class<?> mainScreen() {
		return CubeSP_SFS_MainActivity.class;
	}
}
