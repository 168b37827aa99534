/*
 * Routes taps on zones of the TPS status panel to a weakly held host, mostly as openSettings calls
 * that pass a page group and a command, or to a local toggle of the info zone's contents type. The
 * tapped zone comes from the "zoneid" int in the event Bundle; only itZoneClick is handled and
 * unknown ids fall through without effect. Unlike the GNSS listener, no zone here is gated by a
 * restriction check.
 */
package com.bratania.survey.mainsurveyfragmentinteractionlisteners;

import android.os.Bundle;

import com.bratania.cube.ControlCommand;
import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.types.ContentsInfo;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.survey.TpsStatusPanelListenerContract;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.tps.TPSStatusPanel;

import java.lang.ref.WeakReference;

public final class TpsStatusPanelListener implements TpsStatusPanelListenerContract.PanelListener {

    /**
     * Implemented by the host; this listener calls openSettings, isSwitchToGpsAvailable and the
     * click handlers, while getContentsInfo, getContentsState and the device bar methods are not
     * called here.
     */
    public interface TpsPanelCallbacks {

        void openSettings(ControlCommand devicegroup_, ControlCommand cmd_);
        boolean isSwitchToGpsAvailable();
        void onFaceInfoClicked();
        void onLockStatusClicked();
        void onMeasInfoClicked();
        void onBackClicked();

        ContentsInfo getContentsInfo(StatusPanelContentsType panelType_);

        // The callbacks of the device bar host (base.DeviceBarListener).

        void onCompensatorClicked();

        void onRefreshTpsRequested();

        void onRefreshRequested();

        void onStartMeasureRequested();

        void onMenuTypeChanged(MenuType oldType_, MenuType newType_);

        TriState getContentsState(StatusPanelContentsType contentsType_);

        boolean onSwitchToGps();

    }
    /**
     * Weak so the host can be collected while the panel still holds this listener; each use
     * re-reads get() and skips the call on null.
     */
    private final WeakReference<TpsPanelCallbacks> mContainerRef;


    public TpsStatusPanelListener(TpsPanelCallbacks container_) {
        mContainerRef = new WeakReference<>(container_);
    }


    @Override
    public final void onPanelZoneClick(TPSStatusPanel statusPanel_, TpsStatusPanelListenerContract.PanelEvent event_, Bundle eventBundle_) {
        switch (event_) {
            case itZoneClick:
                switch (eventBundle_.getInt("zoneid")) {
                    // Opens the settings page group at the target type entry.
                    case R.id.tpsbox_targettype_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().openSettings(ControlCommand.pg_Settings, ControlCommand.sp_TargetType);
                        break;
                    case R.id.tpsbox_info:
                        // Toggles ENZ to active station and back; any other contents type is left
                        // unchanged but the panel is still invalidated.
                        switch (statusPanel_.getContentsType()) {
                            case ctCoordsENZ:
                                statusPanel_.setContentsType(StatusPanelContentsType.ctActiveStn);
                                break;
                            case ctActiveStn:
                                statusPanel_.setContentsType(StatusPanelContentsType.ctCoordsENZ);
                                break;
                        }
                        statusPanel_.invalidate();
                        break;
                    // Same page group as the target type zone, but pointing at the advanced
                    // settings command.
                    case R.id.tpsbox_predictionsettings_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().openSettings(ControlCommand.pg_Settings, ControlCommand.cm_AdvancedSettings);
                        break;
                    case R.id.tpsbox_switchtogps_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().isSwitchToGpsAvailable();
                        break;
                    case R.id.tpsbox_faceinfo_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onFaceInfoClicked();
                        break;
                    case R.id.tpsbox_lockstatus_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onLockStatusClicked();
                        break;
                    case R.id.tpsbox_measinfo_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().onMeasInfoClicked();
                        break;
                    // Passes ControlCommand.Invalid instead of a specific command, unlike the
                    // other two openSettings calls.
                    case R.id.tpsbox_btnopenctrlpanel_panel:
                        if (mContainerRef.get() != null)
                            mContainerRef.get().openSettings(ControlCommand.pg_Settings, ControlCommand.Invalid);
                        break;
                    case R.id.tpsbox_backbtn_panel:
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
