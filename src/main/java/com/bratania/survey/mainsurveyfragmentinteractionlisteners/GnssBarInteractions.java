package com.bratania.survey.mainsurveyfragmentinteractionlisteners;

import android.view.View;

import com.bratania.cubebasedefs.types.TriState;
import com.bratania.survey.ViewStatusPanels.base.PanelContent;

/**
 * What the survey screen's GNSS top bar asks of its host.
 */
public final class GnssBarInteractions {

    private GnssBarInteractions() {
    }

    public interface Listener {
        void onExit();

        boolean isConnectedToDevice();

        void onOpenSensorConfig();

        void onOpenCanConnect();

        void onOpenGpsState();

        void onShowPopup(View anchor);

        void onShowSensorPopup(View anchor);

        void onShowRecordDetails();

        void onOpenWorkPattern();

        /**
         * State shown by a panel of the bar (NotSet = the panel decides).
         */
        TriState onMenuButtonState(PanelContent panelContent);

        boolean onConnectTps();
    }
}
