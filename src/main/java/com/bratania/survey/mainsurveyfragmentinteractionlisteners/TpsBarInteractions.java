package com.bratania.survey.mainsurveyfragmentinteractionlisteners;

import com.bratania.cube.MenuType;
import com.bratania.cubebasedefs.types.TriState;
import com.bratania.survey.ViewStatusPanels.base.PanelContent;

/**
 * What the survey screen's total-station top bar asks of its host.
 */
public final class TpsBarInteractions {

    private TpsBarInteractions() {
    }

    public interface Listener {
        void onClose();

        void onStartTsStation();

        void onNoAction();

        /**
         * Opens the instrument control panel on a page and sub-page.
         */
        void onOpenControlPanel(MenuType page, MenuType subPage);

        void onShowCompensator();

        boolean onTpsConnect();

        /**
         * State shown by a panel of the bar (NotSet = the panel decides).
         */
        TriState onPanelState(PanelContent panelContent);
    }
}
