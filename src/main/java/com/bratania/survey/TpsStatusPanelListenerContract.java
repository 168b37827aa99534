package com.bratania.survey;

import android.os.Bundle;

import com.bratania.survey.ViewStatusPanels.tps.TPSStatusPanel;

/**
 * Contract between the TPS status panel and its listener: the panel reports its events with a
 * bundle (a zone click carries the zone view id under "zoneid").
 */
public final class TpsStatusPanelListenerContract {

    public static final String KEY_ZONEID = "zoneid";

    private TpsStatusPanelListenerContract() {
    }

    public enum PanelEvent {
        itZoneClick,
        itZoneLongClick
    }

    public interface PanelListener {
        void onPanelZoneClick(TPSStatusPanel statusPanel, PanelEvent event, Bundle eventBundle);
    }
}
