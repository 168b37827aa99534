package com.bratania.survey;

import android.os.Bundle;

import com.bratania.survey.ViewStatusPanels.gps.GPSStatusPanel;

/**
 * Contract between the GNSS status panel and its listener: the panel reports its events with a
 * bundle (a zone click carries the zone view id under "zoneid").
 */
public final class GpsStatusPanelListenerContract {

    public static final String KEY_ZONEID = "zoneid";

    private GpsStatusPanelListenerContract() {
    }

    public enum PanelEvent {
        itZoneClick,
        itZoneLongClick
    }

    public interface PanelListener {
        void onPanelZoneClick(GPSStatusPanel statusPanel, PanelEvent event, Bundle eventBundle);
    }
}
