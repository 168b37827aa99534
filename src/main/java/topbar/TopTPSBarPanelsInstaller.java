/*
 * Chooses which total station status panels the bar shows and sends their clicks to a listener.
 * install(boolean...) stores the four choices and then runs the base class's install(). The
 * overrides supply the two container ids, the ordered content types built from those choices, a
 * TPSStatusPanel for each panel, and the click handling.
 */
package topbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bratania.cube.MenuType;
import com.bratania.cube.v6.R;
import com.bratania.survey.ViewStatusPanels.base.BaseStatusPanel;
import com.bratania.survey.ViewStatusPanels.base.StatusPanelContentsType;
import com.bratania.survey.ViewStatusPanels.tps.TPSStatusPanel;
import com.bratania.survey.mainsurveyfragmentinteractionlisteners.TpsBarInteractions;

import java.util.ArrayList;
import java.util.List;

/**
 * The total station status bar of the survey screens: menu button, station, and optionally the
 * instrument settings (control panel), the compensator and the battery. It goes into the TPS bar
 * container, or into the GNSS one on screens that have a single bar. Clicks go to the screen's
 * TpsBarInteractions.Listener.
 */
public class TopTPSBarPanelsInstaller extends BarPanelsInstaller {

    private final TpsBarInteractions.Listener mListener;
    /**
     * All four flags start true, so every panel is listed until install(boolean...) changes them.
     */
    private boolean mMenuButton = true;
    private boolean mStation = true;
    private boolean mSettings = true;
    private boolean mBattery = true;

    public TopTPSBarPanelsInstaller(Activity activity, TpsBarInteractions.Listener listener) {
        super(activity);
        mListener = listener;
    }

    /** Installs the bar with the chosen panels. */
    public void install(boolean menuButton, boolean station, boolean settings, boolean battery) {
        // The flags must be stored before install() runs, because getContentTypes reads them, and
        // they stay in effect for any later install() call.
        mMenuButton = menuButton;
        mStation = station;
        mSettings = settings;
        mBattery = battery;
        install();
    }

    @Override
    protected ViewGroup findContainer() {
        return findContainer(R.id.tps_top_bar_container, R.id.gnss_top_bar_container);
    }

    @Override
    protected List<StatusPanelContentsType> getContentTypes() {
        // Panels appear in the order they are added here. With all four flags set the list holds
        // five types: menu, station, work mode, sensor and battery. With only settings set it
        // holds two, because one flag adds both work mode and sensor.
        List<StatusPanelContentsType> types = new ArrayList<>();
        if (mMenuButton)
            types.add(StatusPanelContentsType.ctMenuBtn);
        if (mStation)
            types.add(StatusPanelContentsType.ctActiveStn);
        if (mSettings) {
            types.add(StatusPanelContentsType.ctWorkMode);
            types.add(StatusPanelContentsType.ctSensor);
        }
        if (mBattery)
            types.add(StatusPanelContentsType.ctBatteryInfo);
        return types;
    }

    @Override
    protected BaseStatusPanel createPanel() {
        return new TPSStatusPanel(mActivity, null);
    }

    @Override
    protected void onPanelClicked(View panel, StatusPanelContentsType type) {
        // With no listener, every click is ignored.
        if (mListener == null)
            return;
        switch (type) {
            // The back button is handled like the menu button, and both close. Types without a
            // case here, such as ctBatteryInfo, go to onNoAction.
            case ctMenuBtn:
            case ctBackBtn:
                mListener.onClose();
                break;
            case ctActiveStn:
                mListener.onStartTsStation();
                break;
            case ctWorkMode:
                mListener.onOpenControlPanel(MenuType.pg_Settings, MenuType.Invalid);
                break;
            case ctSensor:
                mListener.onShowCompensator();
                break;
            case ctSwitchToTPS:
                mListener.onTpsConnect();
                break;
            default:
                mListener.onNoAction();
                break;
        }
    }
}
