/*
 * Resets the shared echo sounder, but only when the singleton EchoSounderConfig names both a valid
 * receiver and a valid connection type.
 */
package com.bratania.cube.devconnectors;

import android.content.Context;

import com.bratania.cube.AppMainActivityBase;
import com.bratania.cube.MainNavigationActivityCube;
import com.bratania.cube.config.EchoSounderConfig;
import com.bratania.cubebasedefs.utilities.NetworkUtils;
import com.bratania.stxothersensors.echosounder.EchoSounder;
import com.bratania.stxothersensors.echosounder.EchoSounderConnectionType;
import com.bratania.stxothersensors.echosounder.EchoSounderReceiver;

import java.lang.ref.WeakReference;

public final class EchoSounderConnector {
	
	protected WeakReference<AppMainActivityBase> mMainActivity = null;
	protected Context						mAppContext = null;
	
	
	/**
	 * The activity is kept weakly, so this connector does not keep it alive; the application
	 * context is stored directly.
	 */
	public EchoSounderConnector(MainNavigationActivityCube mainActivity) {
		mMainActivity = new WeakReference<AppMainActivityBase>(mainActivity);
		mAppContext = mainActivity.getApplicationContext();
	}

	
	public final void resetEchoSounder() {
		// echosounder
		EchoSounderConfig appConfig = EchoSounderConfig.getInstance();
		EchoSounderReceiver echoSounderReceiver = appConfig.getEchoSounderReceiver();
		// Either setting being Invalid means no echo sounder is configured, so the reset is
		// skipped entirely.
		if (echoSounderReceiver == EchoSounderReceiver.Invalid)
			return;
		EchoSounderConnectionType echoSounderConnectionType = appConfig.getEchoSounderConnectionType();
		if (echoSounderConnectionType == EchoSounderConnectionType.Invalid)
			return;
		
		EchoSounder echoSounder = EchoSounder.getInstance();
		echoSounder.reset();
		
		// get() returns null once the activity has been collected; the result of isBusy is not
		// used here.
		AppMainActivityBase amab = (AppMainActivityBase) mMainActivity.get();
		NetworkUtils.isBusy(amab);
	}
	
}
