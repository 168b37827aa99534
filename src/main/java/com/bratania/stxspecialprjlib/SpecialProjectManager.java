package com.bratania.stxspecialprjlib;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

import control.ChangeSource;

/**
 * Owner of the special-project (machine control) function: keeps the application context for the
 * special-project settings, and the active flag, which is persisted and announced on change.
 */
public final class SpecialProjectManager {

    static final String PREFS_NAME = "stxspecialprj";
    private static final String KEY_ACTIVE = "active";

    private static SpecialProjectManager sInstance;

    private Context mContext;
    private boolean mActive = false;

    private SpecialProjectManager() {
    }

    public static synchronized SpecialProjectManager getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialProjectManager();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final SharedPreferences prefs = getPreferences();
        mActive = prefs != null && prefs.getBoolean(KEY_ACTIVE, false);
    }

    public synchronized Context getContext() {
        return mContext;
    }

    /**
     * The special-project preferences, or null before init.
     */
    public synchronized SharedPreferences getPreferences() {
        return mContext == null ? null : mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized boolean isActive() {
        return mActive;
    }

    public synchronized void setActive(boolean active) {
        mActive = active;
        final SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_ACTIVE, active).apply();
        }
    }

    /**
     * Announces the current state to the subscribers.
     */
    public void notifyChange(ChangeSource source) {
        EventBus.getDefault().post(new SpecialPrjStateEvent(isActive(), source));
    }

    /**
     * Drops the link state and the packets kept by the hub.
     */
    public void clearCache() {
        SpecialProjectHub.getInstance().clear();
    }
}
