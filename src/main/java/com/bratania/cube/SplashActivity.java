package com.bratania.cube;

import android.content.Intent;
import android.os.Bundle;

import com.bratania.base.BaseUtils;
import com.bratania.base.GeoBaseActivityNoIMUPopups;

/**
 * The launcher. Runs the first-time initialisation (InitializingAppWaitActivity: asset copies,
 * config loading, the licence check) and, when that returns, opens the edition's main menu and finishes.
 */
public class SplashActivity extends GeoBaseActivityNoIMUPopups {

	protected static final int REQCODE_INIT_APP = 1;

	private static final String STATE_INIT_STARTED = "init_started";

	private boolean mInitStarted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			mInitStarted = savedInstanceState.getBoolean(STATE_INIT_STARTED, false);
		if (!mInitStarted) {
			mInitStarted = true;
			startActivityForResult(new Intent(this, InitializingAppWaitActivity.class), REQCODE_INIT_APP);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(STATE_INIT_STARTED, mInitStarted);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQCODE_INIT_APP) {
			startActivity(new Intent(this, mainScreen()));
			finish();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** The edition's main screen, opened once the initialisation returns. */
	protected Class<?> mainScreen() {
		return BaseUtils.isCubeSp() ? MainNavigationActivityCubeSP.class : MainNavigationActivityCube.class;
	}
}
