/*
 * Connects the PlatformBridge hooks to the app's AppContext. Most overrides forward to AppContext
 * for the current activity, message display and root path, and the class keeps no state of its
 * own. Methods that need an activity check for one first and return a fixed fallback when none is
 * current, so callers can still run while no screen is active.
 */
package com.bratania.cube;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.bratania.base.AppContext;
import com.bratania.base.GeoBaseActivity;
import com.bratania.stxothersensors.bluetooth.stdbt.ResultHandler;

import appcore.AppSettings;
import appcore.PlatformBridge;

public final class ActivityBridge extends PlatformBridge {
    @Override
    public Activity getCurrentActivity() {
        return AppContext.getCurrentActivity();
    }

    @Override
    public AppSettings getSettings() {
        return super.getSettings();
    }

    @Override
    public void showMessage(String message) {
        AppContext.showMessage(message);
    }

    /**
     * ContextCompat.checkSelfPermission yields PackageManager.PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1). With no current activity the method skips the check and returns 0,
     * the same value as granted.
     */
    @Override
    public int checkBluetoothConnectPermission() {
        int result = 0;
        Activity currentActivity = AppContext.getCurrentActivity();
        if (currentActivity != null) {
            result = ContextCompat.checkSelfPermission(currentActivity, "android.permission.BLUETOOTH_CONNECT");
        }
        return result;
    }

    /**
     * Needs the current activity to be a GeoBaseActivity. When there is none it returns false and
     * the callback is never handed on, so callers should read false as meaning no result will
     * arrive.
     */
    @Override
    public boolean startActivityForResult(Intent intent, ResultHandler callback) {
        boolean result = false;
        GeoBaseActivity currentActivity = AppContext.getCurrentGeoActivity();
        if (currentActivity != null) {
            currentActivity.startActivityForResultWithHandler(intent, callback);
            result = true;
        }
        return result;
    }

    @Override
    public String getRootPath() {
        return AppContext.getRootPath(true);
    }
}
