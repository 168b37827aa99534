package db;

import android.app.Activity;

import com.bratania.survey.mainsurveyfragmentinteractionlisteners.TpsBarInteractions;

/**
 * The total station status bar (topbar.TopTPSBarPanelsInstaller) as the instrument screens use
 * it; a null listener makes the panels display only.
 */
public class TPSBarPanelsInstaller extends topbar.TopTPSBarPanelsInstaller {

    public TPSBarPanelsInstaller(Activity activity, TpsBarInteractions.Listener listener) {
        super(activity, listener);
    }

    /** Shows the bar again (after the screen resumed) and redraws it. */
    public void resumePanels() {
        show();
        refresh();
    }

    /** Redraws the panels with the current data. */
    public void refreshPanels() {
        refresh();
    }
}
