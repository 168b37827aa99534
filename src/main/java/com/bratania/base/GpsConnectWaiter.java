/*
 * Runnable posted by DeviceBarListener.onSwitchToGps: it sends the GPS receiver's init commands
 * unless the GPS command-send screen is shown, in which case it reposts itself on the owner's main
 * looper every 1000 ms until that screen is gone.
 */
package com.bratania.base;

import android.os.Handler;

import com.bratania.device.data.gps.GpsDeviceData;
import activitystate.ActivityChecks;

public final class GpsConnectWaiter implements Runnable {
    final DeviceBarListener listener;
    public GpsConnectWaiter(DeviceBarListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        boolean isSending = ActivityChecks.isActivityShown(ActivityChecks.ActivityType.GPSCommandSendActivity);
        if (!isSending) {
            GpsDeviceData.getInstance().sendInitCommands();
        } else {
            // 1秒后再检查
            Handler handler = new Handler(listener.owner.getMainLooper());
            handler.postDelayed(this, 1000);
        }
    }
}
