/*
 * Holds a weak reference to a main activity and that activity's application context, both taken
 * once at construction, and declares no other behavior.
 */
package com.bratania.cube.devconnectors;

import android.content.Context;

import com.bratania.cube.AppMainActivityBase;

import java.lang.ref.WeakReference;

public final class ConnectorBase {
	
	protected WeakReference<AppMainActivityBase> mMainActivity = null;
	protected Context						mAppContext = null;
	
	
	public ConnectorBase(AppMainActivityBase mainActivity) {
		mMainActivity = new WeakReference<>(mainActivity);
		mAppContext = mainActivity.getApplicationContext();
	}
}
