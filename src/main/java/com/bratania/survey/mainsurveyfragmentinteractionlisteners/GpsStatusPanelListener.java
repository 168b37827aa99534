/*
 * Routes taps on zones of the GNSS status panel either to a host object held through a weak
 * reference or, for the coordinate and RMS zones, to a change of the panel's own contents type.
 * The panel reports the tapped zone as the resource id stored under "zoneid" in the event Bundle,
 * and only itZoneClick events are acted on. Several zones do nothing while
 * BaseUtils.isRestricted() is true. Every host call is skipped when the weak reference has been
 * cleared.
 */
package com.bratania.survey.mainsurveyfragmentinteractionlisteners;

import android.os.Bundle;
import android.view.View;

import com.bratania.base.BaseUtils;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.types.ContentsInfo;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.survey.GpsStatusPanelListenerContract;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;

import java.lang.ref.WeakReference;

public final class GpsStatusPanelListener implements GpsStatusPanelListenerContract.PanelListener {

    /**
     * Implemented by the host of the panel; this listener calls only the click handlers plus
     * isSwitchToTpsAllowed and isRtcmAvailable, while getContentsInfo, getContentsState and the
     * device bar methods are part of the contract but are not called here.
     */
    public interface GpsPanelCallbacks {

        void onWorkModeClicked();

        boolean isSwitchToTpsAllowed();

        void onCanBtStatusClicked();

        void onAcqModeClicked(View view_);

        void onFixClicked();

        boolean isRtcmAvailable();

        void onRmsClicked();

        void onSensorPanelClicked(View view_);

        void onHrzSensorClicked();

        void onBackClicked();

        ContentsInfo getContentsInfo(StatusPanelContentsType panelType_);

        // The callbacks of the device bar host (base.TopDeviceBarListener).

        void onRefreshRequested();

        boolean onMenuButtonClicked();

        void onCanDeviceClicked();

        void onStatusIconClicked(View view_);

        void onWorkPatternClicked();

        boolean onSwitchToTps();

        TriState getContentsState(StatusPanelContentsType contentsType_);

        void onRecordPointClicked();

        void onSensorConfigClicked();

        void onGpsStateClicked();

        void onInfoIconClicked(View view_);

    }
    /**
     * Weak so this listener does not keep the host alive; get() can return null once the host is
     * collected, which is why each host call is preceded by a null check.
     */
    private final WeakReference<GpsPanelCallbacks> mContainerRef;


    public GpsStatusPanelListener(GpsPanelCallbacks container_) {
        mContainerRef = new WeakReference<>(container_);
    }


    @Override
    public final void onPanelZoneClick(GPSStatusPanel statusPanel_, GpsStatusPanelListenerContract.PanelEvent event_, Bundle eventBundle_) {
        switch (event_) {
            case itZoneClick:
                // Bundle.getInt returns 0 for a missing key, and 0 matches none of the resource
                // ids below, so such an event changes nothing.
                switch (eventBundle_.getInt("zoneid")) {
                    case R.id.gnssbox_workmode_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onWorkModeClicked();
                        break;
                    case R.id.gnssbox_coords:
                        // When not restricted the zone toggles ENZ to LLH and LLH to ENZ, leaving
                        // any other contents type as it is; when restricted it always forces LLH,
                        // e.g. a restricted panel showing ENZ switches to LLH and stays there on
                        // later taps.
                        if (!BaseUtils.isRestricted())
                            switch (statusPanel_.getContentsType()) {
                                case ctCoordsENZ:
                                    statusPanel_.setContentsType(StatusPanelContentsType.ctCoordsLLH);
                                    break;
                                case ctCoordsLLH:
                                    statusPanel_.setContentsType(StatusPanelContentsType.ctCoordsENZ);
                                    break;
                            }
                        else
                            statusPanel_.setContentsType(StatusPanelContentsType.ctCoordsLLH);
                        // Runs after either branch so the panel redraws with its new contents
                        // type.
                        statusPanel_.invalidate();
                        break;
                    case R.id.gnssbox_switchtotps_panel:
                        // The host is only consulted when not restricted; the same gate applies to
                        // the two zones that follow.
                        if (!BaseUtils.isRestricted())
                            if (mContainerRef.get() != null)
                                mContainerRef.get().isSwitchToTpsAllowed();
                        break;
                    case R.id.gnssbox_can2btstatus_panel:
                        if (!BaseUtils.isRestricted())
                            if (mContainerRef.get() != null)
                                mContainerRef.get().onCanBtStatusClicked();
                        break;
                    case R.id.gnssbox_acqmode_panel:
                        if (!BaseUtils.isRestricted())
                            if (mContainerRef.get() != null)
                                mContainerRef.get().onAcqModeClicked(statusPanel_);
                        break;
                    case R.id.gnssbox_fix_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onFixClicked();
                        break;
                    case R.id.gnssbox_rtcm_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().isRtcmAvailable();
                        break;
                    case R.id.gnssbox_rms_panel:
                        // While restricted, a tap on the RMS zone has no effect at all.
                        if (!BaseUtils.isRestricted()) {
                            if (statusPanel_.isRmsAvailable()) {
                                // Because && binds tighter than ||, this reads isRmsLocked() ||
                                // (!isLimitedMode() && !isRestricted() && (!hasSensor() ||
                                // !hasFeature(5))); e.g. not locked, not limited, with a sensor
                                // and hasFeature(5) true gives false, so the panel toggles locally
                                // instead of calling the host.
                                if (BaseUtils.isRmsLocked()
                                || (!BaseUtils.isLimitedMode() && !BaseUtils.isRestricted())
                                && (!BaseUtils.hasSensor() || !BaseUtils.hasFeature(5))) {
                                    if (mContainerRef.get() != null)
                                        mContainerRef.get().onRmsClicked(); }
                                else if (statusPanel_.getContentsType() == StatusPanelContentsType.ctRMS)
                                    statusPanel_.setContentsType(StatusPanelContentsType.ctLatLonRMS);
                                else
                                    statusPanel_.setContentsType(StatusPanelContentsType.ctRMS); }
                            else if (mContainerRef.get() != null)
                                mContainerRef.get().onRmsClicked();
                        }
                        break;
                    case R.id.gnssbox_sensor_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onSensorPanelClicked(statusPanel_);
                        break;
                    // Both sensor zone ids share one handler, which only fires when
                    // BaseUtils.hasSensor() is true.
                    case R.id.gnssbox_sensor_hrzpanel:
                    case R.id.gnssbox_sensor_hrzinfo:
                        if (BaseUtils.hasSensor() && mContainerRef.get() != null)
                            mContainerRef.get().onHrzSensorClicked();
                        break;
                    case R.id.gnssbox_backbtn_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onBackClicked();
                        break;
                }
                break;
            default:
                break;
        }
    }

}
