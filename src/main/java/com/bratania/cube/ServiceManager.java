package com.bratania.cube;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's background services once the main menu is up. Services are registered as
 * intents; startServices starts each of them once per process.
 */
public final class ServiceManager {

	private final Context mContext;
	private final List<Intent> mServices = new ArrayList<>();
	private boolean mStarted;

	public ServiceManager(Context context) {
		mContext = context;
	}

	public synchronized void register(Intent service) {
		mServices.add(service);
	}

	public synchronized void startServices() {
		if (mStarted)
			return;
		mStarted = true;
		for (Intent service : mServices)
			mContext.startService(service);
	}

	public synchronized boolean isStarted() {
		return mStarted;
	}
}
