/*
 * Handles callbacks from the total station status panel at the top of an activity. Most handlers
 * first resolve the activity through a weak reference and do nothing when it is gone or destroyed.
 * They then refresh the bar, change its menu, start another screen or set the shared
 * TSDeviceController measuring. Several click handlers just forward to another handler, so one
 * action serves several panel zones. Switching to GPS stores the device type, then either opens
 * the GPS connect screen or, when a receiver is already connected, posts a GpsConnectWaiter on the
 * owner's main looper.
 */
package com.bratania.base;

import android.content.Intent;
import android.os.Handler;

import com.bratania.AccessChecks;
import com.bratania.AppSettings;
import com.bratania.cube.ControlCommand;
import com.bratania.cube.MenuType;
import com.bratania.cube.MenuPresenter;
import com.bratania.cube.config.DeviceType;
import com.bratania.cubebasedefs.types.ContentsInfo;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.cubecore.ts.TSCompensatorActivityLauncher;
import com.bratania.device.activity.gps.GPSDeviceConnectActivity;
import com.bratania.device.data.ts.TSDeviceController;
import com.bratania.survey.TSControlPanelActivity;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.TpsStatusPanelListener;

import java.lang.ref.WeakReference;

public final class DeviceBarListener implements TpsStatusPanelListener.TpsPanelCallbacks {
    /**
     * Strong reference kept beside the weak one; onSwitchToGps and GpsConnectWaiter read it to get
     * the main looper for their delayed posts.
     */
    final ActivityWithTopDeviceBar owner;
    /**
     * Read at the start of each guarded handler; a cleared reference or a destroyed activity turns
     * the call into a no-op.
     */
    private final WeakReference<ActivityWithTopDeviceBar> mActivity;

    public DeviceBarListener(ActivityWithTopDeviceBar activity) {
        owner = activity;
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onCompensatorClicked() {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            int reqCode = ActivityWithTopDeviceBar.REQCODE_CHOOSEACQMODE;
            // The launcher is called without the activity; the null and destroyed check only
            // decides whether it opens.
            TSCompensatorActivityLauncher.Show();
        }
    }

    @Override
    public final void onRefreshTpsRequested() {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            caller.refreshTpsDeviceBar();
        }
    }

    @Override
    public final void onRefreshRequested() {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            caller.refreshDeviceBar();
        }
    }

    @Override
    public final void onStartMeasureRequested() {
        // Returns before touching the activity when no total station is connected.
        if (!AccessChecks.isTpsConnected(false)) {
            return;
        }
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null
                && !caller.isDestroyed()
                && AccessChecks.isTpsConnected(false)
                && !TSDeviceController.getInstance().isMeasuring()) {
            // Only moves the shared controller from idle to measuring; this handler never clears
            // the flag, so an ongoing measurement is left alone.
            TSDeviceController.getInstance().setMeasuring(true);
        }

    }

    @Override
    public final void onMenuTypeChanged(MenuType p1, MenuType p2) {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            caller.changeMenuType(p1, p2);
        }
    }

    @Override
    public final TriState getContentsState(final StatusPanelContentsType contentsType) {
        TriState ret;
        // Only the menu button zone is forced on; every other zone gets NotSet.
        if (contentsType == StatusPanelContentsType.ctMenuBtn) {
            ret = TriState.True;
        } else {
            ret = TriState.NotSet;
        }
        return ret;
    }

    @Override
    public final boolean onSwitchToGps() {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            // The device type and the menu change are applied before the connection check, so both
            // branches below run with GPS already selected.
            AppSettings.getInstance().setDeviceType(DeviceType.GPS);
            if (caller instanceof MenuPresenter.MenuChangeListener)
                ((MenuPresenter.MenuChangeListener)caller).onMenuChanged();

            // Not connected: the user is sent to the GPS connect screen, and no init commands are
            // sent from here.
            if (!AccessChecks.isGpsConnected(true)) {
                Intent intent = new Intent(caller, GPSDeviceConnectActivity.class);
                caller.startActivity(intent);
            } else {
                // 延迟1秒后执行
                Handler handler = new Handler(owner.getMainLooper());
                // Connected: GpsConnectWaiter sends the receiver's init commands after 1000 ms and
                // keeps waiting in 1000 ms steps while the command-send screen is shown.
                GpsConnectWaiter gpsConnectWaiter = new GpsConnectWaiter(this);
                handler.postDelayed(gpsConnectWaiter, 1000);
            }
        }
        // True is returned even when the activity was gone and nothing happened.
        return true;
    }

    /**
     * Opens the total station control panel on the page devicegroup and, unless cmd is Invalid,
     * the sub-page cmd.
     */
    @Override
    public final void openSettings(ControlCommand devicegroup, ControlCommand cmd) {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            Intent intent = new Intent(caller, TSControlPanelActivity.class);
            // Both ControlCommand values are turned into MenuType by constant name, so each passed
            // constant must also exist in MenuType; otherwise valueOf throws
            // IllegalArgumentException.
            intent.putExtra(TSControlPanelActivity.ARG_PAGETOACTIVATE, MenuType.valueOf(devicegroup.name()).asInt());
            intent.putExtra(TSControlPanelActivity.ARG_SUBPAGETOACTIVATE, MenuType.valueOf(cmd.name()).asInt());
            caller.startActivity(intent);
        }
    }

    /** The switch zone switches to the GNSS receiver. */
    @Override
    public final boolean isSwitchToGpsAvailable() {
        // Always true, since onSwitchToGps always returns true, and each query also performs the
        // switch.
        return onSwitchToGps();
    }

    @Override
    public final void onFaceInfoClicked() {
        // The face info zone opens the same compensator screen.
        onCompensatorClicked();
    }

    @Override
    public final void onLockStatusClicked() {
        // The lock status zone opens the settings page, with Invalid passed as the sub-page.
        openSettings(ControlCommand.pg_Settings, ControlCommand.Invalid);
    }

    @Override
    public final void onMeasInfoClicked() {
        // The measurement info zone starts a measurement under the same connection checks.
        onStartMeasureRequested();
    }

    @Override
    public final void onBackClicked() {
        ActivityWithTopDeviceBar caller = mActivity.get();
        if (caller != null && !caller.isDestroyed()) {
            caller.onBackPressed();
        }
    }

    /** No content of its own: the panel shows its default for every type. */
    @Override
    public final ContentsInfo getContentsInfo(StatusPanelContentsType contentsType) {
        return null;
    }

}
