package com.bratania.cubecore.ts.r180.ui;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cubecore.ts.r180.BrataniaR180Driver;
import com.bratania.device.data.ts.TPSDataStore;
import com.bratania.device.data.ts.TSDriverManager;

import java.lang.ref.WeakReference;

/**
 * Compensator screen of the R180: shown while the instrument reports that it is tilted beyond
 * the compensator range ("bln.tilt.over" in the total station data).
 */
public class TSR180CompensatorActivity extends GeoBaseActivityNoIMUPopups {
	private static WeakReference<TSR180CompensatorActivity> sShown = new WeakReference<>(null);

	@Override
	public void onResume() {
		super.onResume();
		sShown = new WeakReference<>(this);
	}

	@Override
	public void onDestroy() {
		if (sShown.get() == this)
			sShown = new WeakReference<>(null);
		super.onDestroy();
	}

	/** Opens the screen when an R180 is connected, tilt checking is on and the tilt is over range. */
	public static void AutoShowIfTiltOver() {
		if (!(TSDriverManager.getActiveDriver() instanceof BrataniaR180Driver))
			return;
		TPSDataStore data = TPSDataStore.getInstance();
		if (!data.getBoolean("bln.tilt.enabled", false) || !data.getBoolean("bln.tilt.over", false))
			return;
		if (sShown.get() != null)
			return;
		Activity top = AppContext.getTopActivity();
		if (top != null && !(top instanceof TSR180CompensatorActivity))
			top.startActivity(new Intent(top, TSR180CompensatorActivity.class));
	}

	/** Closes the screen if it is open. */
	public static void Hide() {
		TSR180CompensatorActivity shown = sShown.get();
		if (shown != null)
			shown.finish();
	}
}
