package com.bratania.stxothersensors.echosounder;

import android.content.Context;

/**
 * Owner of the echo-sounder function: keeps the application context that the echo-sounder
 * settings and link use. init() is called once at start, before any echo sounder is connected.
 */
public final class EchoSounderManager {

    private static EchoSounderManager sInstance;

    private Context mContext;

    private EchoSounderManager() {
    }

    public static synchronized EchoSounderManager getInstance() {
        if (sInstance == null) {
            sInstance = new EchoSounderManager();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized boolean isInitialized() {
        return mContext != null;
    }

    public synchronized Context getContext() {
        return mContext;
    }
}
