package com.bratania.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bratania.AppSettings;
import com.bratania.cube.MenuType;
import com.bratania.cube.config.DeviceType;
import com.bratania.cube.v6.R;
import com.bratania.device.data.gps.events.GPSDeviceStatusEvent;
import com.bratania.device.data.gps.events.GpsPositionEvent;
import com.bratania.device.data.ts.events.TSDataEvent;
import com.bratania.survey.GpsStatusPanelListenerContract;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.TpsStatusPanelListenerContract;
import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;
import com.bratania.survey.ViewStatusPanels.tps.TPSStatusPanel;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.GpsStatusPanelListener;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.TpsStatusPanelListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen with the device bar on top: the GPS and TPS status panels of the bar (top_device_bar,
 * put into the layout's top_panels_container when it has one), whose zone clicks go through
 * GpsStatusPanelListener to TopDeviceBarListener (GPS) and through TpsStatusPanelListener to
 * DeviceBarListener (TPS). refreshDeviceBar redraws them, also on each sentence of the receiver
 * and each change of the total station's data.
 */
public abstract class ActivityWithTopDeviceBar extends GeoBaseSensorsActivity {
    public static final int REQCODE_CHOOSEACQMODE = 64000;

    public static final String EXTRA_WORKMODE = "ActivityWithTopDeviceBar.WorkMode";
    public static final String EXTRA_RECORDMODE = "ActivityWithTopDeviceBar.RecordMode";

    /**
     * Set by the subclass before super.onCreate: the layout of the screen (0 for none), whether
     * the bar may switch between GPS and TPS, and which TPS buttons of the bar are hidden.
     */
    protected int ContentViewId = 0;
    protected boolean AllowDeviceSwitch = true;
    protected boolean HideTSCtrlPanelButton = false;
    protected boolean HideTSTargetTypeButton = false;
    /** False for screens that show neither the GNSS nor the TPS top bar. */
    protected boolean AllowGnnsAndTpsTopBars = true;

    protected GpsStatusPanelListener mGpsPanelListener = null;
    protected TpsStatusPanelListener mTpsPanelListener = null;
    /** The hosts of the panel listeners, which hold them only weakly. */
    private TopDeviceBarListener mGpsBarHost;
    private DeviceBarListener mTpsBarHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGpsBarHost = new TopDeviceBarListener(this);
        mTpsBarHost = new DeviceBarListener(this);
        mGpsPanelListener = new GpsStatusPanelListener(mGpsBarHost);
        mTpsPanelListener = new TpsStatusPanelListener(mTpsBarHost);
        if (isFinishing())
            return;
        if (ContentViewId == 0)
            return; // the screen shows its own layout and then calls InitUIEx itself (R180CameraActivity)
        setContentView(ContentViewId);
        installDeviceBar();
        InitUIEx(savedInstanceState);
    }

    /**
     * Puts the device bar into the layout's top_panels_container (screens without one have no
     * bar): each panel shows the contents of its zone and reports its clicks as zone clicks.
     */
    private void installDeviceBar() {
        View container = findViewById(R.id.top_panels_container);
        if (!AllowGnnsAndTpsTopBars || !(container instanceof ViewGroup))
            return;
        getLayoutInflater().inflate(R.layout.top_device_bar, (ViewGroup) container, true);
        bindPanel(R.id.gnssbox_workmode_panel, StatusPanelContentsType.ctWorkMode);
        bindPanel(R.id.gnssbox_fix_panel, StatusPanelContentsType.ctFixStatusAndSatInfo);
        bindPanel(R.id.gnssbox_coords, StatusPanelContentsType.ctCoordsLLH);
        bindPanel(R.id.gnssbox_rms_panel, StatusPanelContentsType.ctRMS);
        bindPanel(R.id.gnssbox_rtcm_panel, StatusPanelContentsType.ctRTCMInfo);
        bindPanel(R.id.tpsbox_info, StatusPanelContentsType.ctCoordsENZ);
        bindPanel(R.id.tpsbox_targettype_panel, null);
        bindPanel(R.id.tpsbox_switchtogps_panel, null);
    }

    /** Shows contents in the panel zoneId (null: the panel's own) and joins its clicks. */
    private void bindPanel(final int zoneId, StatusPanelContentsType contents) {
        final View v = findViewById(zoneId);
        if (!(v instanceof BaseStatusPanel))
            return;
        if (contents != null)
            ((BaseStatusPanel) v).setContentsType(contents);
        v.setOnClickListener(view -> {
            Bundle zone = new Bundle();
            zone.putInt(GpsStatusPanelListenerContract.KEY_ZONEID, zoneId);
            if (view instanceof GPSStatusPanel)
                mGpsPanelListener.onPanelZoneClick((GPSStatusPanel) view, GpsStatusPanelListenerContract.PanelEvent.itZoneClick, zone);
            else if (view instanceof TPSStatusPanel)
                mTpsPanelListener.onPanelZoneClick((TPSStatusPanel) view, TpsStatusPanelListenerContract.PanelEvent.itZoneClick, zone);
        });
    }

    /** A sentence of the receiver came: the bar shows the new state. */
    @Override
    public void onEventMainThread(GpsPositionEvent event) {
        super.onEventMainThread(event);
        refreshDeviceBar();
    }

    /** The link's state changed (a lost link sends no sentence): the bar shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GPSDeviceStatusEvent event) {
        refreshDeviceBar();
    }

    /** The total station's data changed (a measurement, the battery read): the bar shows them. */
    @Override
    public void onEventMainThread(TSDataEvent event) {
        super.onEventMainThread(event);
        refreshDeviceBar();
    }

    /**
     * Sets up the views of the layout; subclasses call super first.
     */
    public void InitUIEx(Bundle savedInstanceState) {
    }

    public boolean isDeviceSwitchAllowed() {
        return AllowDeviceSwitch;
    }

    /**
     * The left button of the bar; by default the screen closes.
     */
    public void onLeftButtonPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDeviceBar();
    }

    public GpsStatusPanelListener getGpsPanelListener() {
        return mGpsPanelListener;
    }

    public TpsStatusPanelListener getTpsPanelListener() {
        return mTpsPanelListener;
    }

    /**
     * Shows the bar of the device in use (GNSS or TPS) and redraws every status panel of the
     * layout.
     */
    public void refreshDeviceBar() {
        boolean tps = AppSettings.getInstance().getDeviceType() == DeviceType.TPS;
        setBarVisible(R.id.gnss_device_bar, !tps);
        setBarVisible(R.id.tps_device_bar, tps);
        View root = getWindow() != null ? getWindow().getDecorView() : null;
        refreshPanels(root);
    }

    private void setBarVisible(int id, boolean visible) {
        View bar = findViewById(id);
        if (bar != null)
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refreshTpsDeviceBar() {
        refreshDeviceBar();
    }

    private static void refreshPanels(View v) {
        if (v instanceof BaseStatusPanel) {
            ((BaseStatusPanel) v).onRefresh();
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                refreshPanels(g.getChildAt(i));
        }
    }

    /**
     * The bar was switched to the menu and sub menu: it is redrawn.
     */
    public void changeMenuType(MenuType menuType, MenuType subMenuType) {
        refreshDeviceBar();
    }

    /**
     * The bar's back / menu button; by default the screen closes, back to the menu below it.
     */
    public void onTopBarBackPressed() {
        finish();
    }

    public void onTopBarBackClicked() {
        onTopBarBackPressed();
    }

    /**
     * The system back key; by default the screen goes back as usual.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * The screen's cancel; by default it closes with RESULT_CANCELED.
     */
    public void onCancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The bar's cancel button; by default the same as onCancelAction().
     */
    public void onCancel() {
        onCancelAction();
    }

    public void onCancelRequested() {
        onCancelAction();
    }

    public void onExitRequested() {
        finish();
    }

    public static void handleMenuButton(ActivityWithTopDeviceBar activity) {
        if (activity != null && !activity.isFinishing())
            activity.onTopBarBackPressed();
    }

    /**
     * Opens the point recording screen of the device for the work mode and record mode.
     */
    public static void startPointRecording(Activity caller, DeviceType deviceType, Enum<?> workMode,
                                           PointRecordMode recordMode, Object callback) {
        if (caller == null)
            return;
        Intent intent = new Intent(caller, deviceType == DeviceType.TPS
                ? com.bratania.survey.record.RecordPointActivityTPS.class
                : com.bratania.survey.record.RecordPointActivityGPS.class);
        if (workMode != null)
            intent.putExtra(EXTRA_WORKMODE, workMode.name());
        if (recordMode != null)
            intent.putExtra(EXTRA_RECORDMODE, recordMode.name());
        caller.startActivity(intent);
    }

    /**
     * Opens the settings of the GNSS record conditions of the record mode: topo, auxiliary topo and
     * tilt points on SettingGPSLandFormConfigActivity, control points on
     * SettingControlConfigActivity, fast points on SettingFastpointConfigActivity. Other record
     * modes and the total station open the record screen (as startPointRecording).
     */
    public static void openRecordSettings(Activity caller, DeviceType deviceType, Enum<?> workMode,
                                          PointRecordMode recordMode, Object callback) {
        if (caller == null)
            return;
        Intent intent = null;
        if (deviceType != DeviceType.TPS && recordMode != null) {
            switch (recordMode) {
                case POINT_RECORD_MODE_LANDFORM:
                case POINT_RECORD_MODE_LANDFORM_AUX:
                case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS:
                    intent = new Intent(caller, com.bratania.setting.SettingGPSLandFormConfigActivity.class)
                            .putExtra(com.bratania.setting.SettingGPSLandFormConfigActivity.EXTRA_EDITWHICHONE, recordMode.asInt());
                    break;
                case POINT_RECORD_MODE_CONTROL:
                    intent = new Intent(caller, com.bratania.setting.SettingControlConfigActivity.class);
                    break;
                case POINT_RECORD_MODE_QUICK:
                    intent = new Intent(caller, com.bratania.setting.SettingFastpointConfigActivity.class);
                    break;
                default:
                    break;
            }
        }
        if (intent == null)
            startPointRecording(caller, deviceType, workMode, recordMode, callback);
        else
            caller.startActivity(intent);
    }

    /**
     * True when the instrument in use (GNSS receiver or total station) is connected. caller is
     * the asking screen; a finished screen gets false.
     */
    public static boolean isDeviceConnected(Activity caller) {
        if (caller != null && caller.isFinishing())
            return false;
        DeviceType type = com.bratania.CurrentDevice.getInstance().getDeviceType();
        if (type == DeviceType.TPS)
            return com.bratania.AccessChecks.isTpsConnected(false);
        if (type == DeviceType.GPS)
            return com.bratania.AccessChecks.isGpsConnected(false);
        return false;
    }

    public static void startWithDeviceBar(Activity caller, DeviceType deviceType, Enum<?> workMode,
                                          PointRecordMode recordMode, Object callback) {
        startPointRecording(caller, deviceType, workMode, recordMode, callback);
    }

    /**
     * Starts workMode on the device with recordMode: the work mode becomes the survey's current
     * one and the record mode that of its recording session and record, which recording uses from
     * then on.
     */
    public static void startWorkMode(Activity caller, DeviceType deviceType, com.bratania.survey.SurveyWorkMode workMode,
                                     PointRecordMode recordMode, Object callback) {
        if (caller == null || workMode == null)
            return;
        com.bratania.survey.SurveyManager sm = com.bratania.survey.SurveyManager.getInstance();
        if (sm.getWorkMode() != workMode) {
            sm.setDeviceType(deviceType);
            sm.setWorkMode(workMode);
        }
        if (recordMode == null)
            return;
        com.bratania.survey.WorkMode mode = com.bratania.survey.WorkMode.fromValue(workMode.asInt());
        if (deviceType == DeviceType.TPS) {
            com.bratania.survey.record.RecordSessionHolder.getSession(workMode).setRecordMode(recordMode);
            com.bratania.survey.record.TpsRecordManager.getRecord(mode).setPointRecordMode(recordMode);
        } else {
            com.bratania.survey.record.RecordSessionManager.getInstance().getSession(workMode).setRecordMode(recordMode);
            com.bratania.survey.record.RecordManager.getInstance().setPointRecordMode(mode, recordMode);
        }
    }
}
