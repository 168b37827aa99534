/*
 * Handles callbacks from the GPS status panel at the top of an activity. Guarded handlers resolve
 * the activity through a weak reference and skip all work once it is gone or destroyed. They then
 * refresh the bar, start a device or settings screen, switch to the total station or start point
 * recording. The menu button and work pattern handlers use the strong owner reference without that
 * check. Many zone handlers forward to one of these, so several zones share one action.
 */
package com.bratania.base;

import android.content.Intent;
import android.view.View;

import com.bratania.AccessChecks;
import com.bratania.AppSettings;
import com.bratania.cube.MenuPresenter;
import com.bratania.cube.config.DeviceType;
import com.bratania.cubebasedefs.types.ContentsInfo;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.device.activity.can.CANDeviceConnectActivity;
import com.bratania.device.activity.gps.GPSStateActivity;
import com.bratania.device.activity.tps.TPSDeviceConnectActivity;
import com.bratania.device.rtk_setting.WorkPatternSetActivity;
import com.bratania.setting.SensorConfigActivity;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyManager;
import com.bratania.survey.SurveyWorkMode;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.GpsStatusPanelListener;
import com.bratania.survey.record.RecordSessionHolder;
import com.bratania.survey.record.RecordSessionManager;

import java.lang.ref.WeakReference;

/** 类说明：实现顶部设备栏面板的回调接口 */
public final class TopDeviceBarListener implements GpsStatusPanelListener.GpsPanelCallbacks {
    /**
     * Used directly, without the null or destroyed check, by onMenuButtonClicked and
     * onWorkPatternClicked.
     */
    final ActivityWithTopDeviceBar owner;
    final WeakReference<ActivityWithTopDeviceBar> mActivityRef;

    public TopDeviceBarListener(ActivityWithTopDeviceBar activity)
    {
        this.owner = activity;
        this.mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onRefreshRequested()
    {
        ActivityWithTopDeviceBar caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
            caller.refreshDeviceBar();
    }

    @Override
    public final boolean onMenuButtonClicked()
    {
        ActivityWithTopDeviceBar.handleMenuButton(owner);
        return true;
    }

    @Override
    public final void onCanDeviceClicked()
    {
        // Held as GeoBaseActivity, a supertype of ActivityWithTopDeviceBar, since only
        // startActivity and the destroyed check are needed here.
        GeoBaseActivity caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
        {
            caller.startActivity(new Intent(caller, CANDeviceConnectActivity.class));
        }
    }

    /**
     * Does nothing; onAcqModeClicked forwards here, so the acquisition mode zone does nothing
     * either.
     */
    @Override
    public final void onStatusIconClicked(View view)
    {
    }

    @Override
    public final void onWorkPatternClicked()
    {
        // Skipped when the owner already is the work pattern screen, so that screen is not opened
        // on top of itself.
        if (!(owner instanceof WorkPatternSetActivity))
            owner.startActivity(new Intent(owner, WorkPatternSetActivity.class));
    }

    @Override
    public final boolean onSwitchToTps()
    {
        GeoBaseActivity caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
        {
            // The device type and the menu change are applied before the connection check; with a
            // total station already connected nothing more happens, whereas the GPS switch also
            // sends init commands.
            AppSettings.getInstance().setDeviceType(DeviceType.TPS);
            if (caller instanceof MenuPresenter.MenuChangeListener)
                ((MenuPresenter.MenuChangeListener) caller).onMenuChanged();

            if (!AccessChecks.isTpsConnected(true)) {
                Intent intent = new Intent(caller, TPSDeviceConnectActivity.class);
                caller.startActivity(intent);
            }
        }
        // True even when the activity was gone.
        return true;
    }

    @Override
    public final TriState getContentsState(StatusPanelContentsType contentsType)
    {
        // Only the menu button zone is forced on; every other zone gets NotSet.
        if (contentsType == StatusPanelContentsType.ctMenuBtn)
            return TriState.True;
        else
            return TriState.NotSet;
    }

    @Override
    public final void onRecordPointClicked()
    {
        ActivityWithTopDeviceBar caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
        {
            // The recording path depends on the stored device type; any other type does nothing.
            DeviceType deviceType = AppSettings.getInstance().getDeviceType();
            switch (deviceType)
            {
                case GPS:
                {
                    SurveyWorkMode workMode = SurveyManager.getInstance().getGpsWorkMode();
                    // GPS reads its record mode from RecordSessionManager, while the TPS branch
                    // below reads RecordSessionHolder, so the two device types take it from
                    // different session stores.
                    PointRecordMode recordMode = RecordSessionManager.getInstance().getSession(workMode).getRecordMode();
                    ActivityWithTopDeviceBar.startPointRecording(caller, DeviceType.GPS, workMode, recordMode, null);
                    break;
                }
                case TPS:
                {
                    SurveyWorkMode workMode = SurveyManager.getInstance().getTpsWorkMode();
                    PointRecordMode recordMode = RecordSessionHolder.getSession(workMode).getPointRecordMode();
                    ActivityWithTopDeviceBar.startPointRecording(caller, DeviceType.TPS, workMode, recordMode, null);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onSensorConfigClicked()
    {
        GeoBaseActivity caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
        {
            Intent intent = new Intent(caller, SensorConfigActivity.class);
            caller.startActivity(intent);
        }
    }

    @Override
    public final void onGpsStateClicked()
    {
        GeoBaseActivity caller = mActivityRef.get();
        if (caller != null && !caller.isDestroyed())
        {
            caller.startActivity(new Intent(caller, GPSStateActivity.class));
        }
    }

    /**
     * Does nothing; the info icon zone has no action.
     */
    @Override
    public final void onInfoIconClicked(View view)
    {
    }

    /** The work mode zone opens the work pattern screen. */
    @Override
    public final void onWorkModeClicked()
    {
        onWorkPatternClicked();
    }

    /** The switch zone switches to the total station. */
    @Override
    public final boolean isSwitchToTpsAllowed()
    {
        // Always true, since onSwitchToTps always returns true, and each query also performs the
        // switch.
        return onSwitchToTps();
    }

    @Override
    public final void onCanBtStatusClicked()
    {
        // The CAN Bluetooth status zone opens the CAN device screen too.
        onCanDeviceClicked();
    }

    @Override
    public final void onAcqModeClicked(View view)
    {
        onStatusIconClicked(view);
    }

    @Override
    public final void onFixClicked()
    {
        // This zone, the RMS zone and the correction zone all open the receiver state screen.
        onGpsStateClicked();
    }

    /** The correction (RTCM) zone opens the receiver state screen. */
    @Override
    public final boolean isRtcmAvailable()
    {
        onGpsStateClicked();
        // True whether or not the screen could be opened.
        return true;
    }

    @Override
    public final void onRmsClicked()
    {
        onGpsStateClicked();
    }

    @Override
    public final void onSensorPanelClicked(View view)
    {
        // The sensor panel and the horizontal sensor zone both open sensor configuration.
        onSensorConfigClicked();
    }

    @Override
    public final void onHrzSensorClicked()
    {
        onSensorConfigClicked();
    }

    @Override
    public final void onBackClicked()
    {
        GeoBaseActivity caller = mActivityRef.get();
        // Back is handled as if the activity's back button were pressed.
        if (caller != null && !caller.isDestroyed())
            caller.onBackPressed();
    }

    /** No content of its own: the panel shows its default for every type. */
    @Override
    public final ContentsInfo getContentsInfo(StatusPanelContentsType contentsType)
    {
        return null;
    }
}
