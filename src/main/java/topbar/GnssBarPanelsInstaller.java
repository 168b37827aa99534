/*
 * Supplies the GNSS bar's container, panel kind, panel order and click routing to the row logic of
 * BarPanelsInstaller. install(backButton, fullBar) stores the two options and then runs the base
 * install. That install calls getContentTypes once and createPanel once per type, and wires each
 * panel's click to onPanelClicked. The options stay stored, so update rebuilds the row with the
 * same layout. Without a listener, clicks do nothing.
 */
package topbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bratania.cube.v6.R;
import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.GnssBarInteractions;

import java.util.ArrayList;
import java.util.List;

/**
 * The GNSS status bar of the survey screens: menu (or back) button, work mode, fix and satellites,
 * and with the full bar also precision, acquisition mode, correction link, sensor and battery.
 * Clicks go to the screen's GnssBarInteractions.Listener.
 */
public class GnssBarPanelsInstaller extends BarPanelsInstaller {

    /**
     * May be null, in which case onPanelClicked ignores every click.
     */
    private final GnssBarInteractions.Listener mListener;
    /**
     * These defaults give a menu button and the full bar when the base install() is called
     * directly.
     */
    private boolean mBackButton = false;
    private boolean mFullBar = true;

    public GnssBarPanelsInstaller(Activity activity, GnssBarInteractions.Listener listener) {
        super(activity);
        mListener = listener;
    }

    /**
     * Installs the bar. backButton shows a back button instead of the menu button; fullBar adds
     * the detail panels.
     */
    public void install(boolean backButton, boolean fullBar) {
        // Set before install(), because getContentTypes reads them while the row is built.
        mBackButton = backButton;
        mFullBar = fullBar;
        install();
    }

    @Override
    protected ViewGroup findContainer() {
        // The screen's layout must contain gnss_top_bar_container; without it the base install()
        // returns without building anything.
        return findContainer(R.id.gnss_top_bar_container);
    }

    @Override
    protected List<StatusPanelContentsType> getContentTypes() {
        // The full bar gives eight panels: button, work mode, fix, RMS, acquisition mode,
        // correction link, sensor, battery. The short bar keeps four of them: button, work mode,
        // fix and battery.
        List<StatusPanelContentsType> types = new ArrayList<>();
        types.add(mBackButton ? StatusPanelContentsType.ctBackBtn : StatusPanelContentsType.ctMenuBtn);
        types.add(StatusPanelContentsType.ctWorkMode);
        types.add(StatusPanelContentsType.ctFixStatusAndSatInfo);
        if (mFullBar) {
            types.add(StatusPanelContentsType.ctRMS);
            types.add(StatusPanelContentsType.ctAcqMode);
            types.add(StatusPanelContentsType.ctRTCMInfo);
            types.add(StatusPanelContentsType.ctSensor);
        }
        types.add(StatusPanelContentsType.ctBatteryInfo);
        return types;
    }

    @Override
    protected BaseStatusPanel createPanel() {
        // Each panel is a new GPSStatusPanel; the base install sets its contents type afterwards.
        return new GPSStatusPanel(mActivity, null);
    }

    @Override
    protected void onPanelClicked(View panel, StatusPanelContentsType type) {
        if (mListener == null)
            return;
        // Types this bar never adds, such as ctCoordsENZ, still have a route here; any type not
        // listed is ignored.
        switch (type) {
            case ctMenuBtn:
            case ctBackBtn:
                mListener.onExit();
                break;
            case ctWorkMode:
                mListener.onOpenWorkPattern();
                break;
            case ctFixStatus:
            case ctFixStatusAndSatInfo:
            case ctRMS:
            case ctLatLonRMS:
            case ctCoordsENZ:
            case ctCoordsLLH:
            case ctBatteryInfo:
                mListener.onOpenGpsState();
                break;
            case ctAcqMode:
                mListener.onShowRecordDetails();
                break;
            case ctRTCMInfo:
            case ctCloudInfo:
                // The popup methods receive the clicked panel view.
                mListener.onShowPopup(panel);
                break;
            case ctSensor:
            case ctSensorHPanel:
                mListener.onShowSensorPopup(panel);
                break;
            case ctCAN2BTStatus:
            case ctCAN2BTStatus2:
                mListener.onOpenCanConnect();
                break;
            case ctSwitchToTPS:
                mListener.onConnectTps();
                break;
            default:
                break;
        }
    }
}
