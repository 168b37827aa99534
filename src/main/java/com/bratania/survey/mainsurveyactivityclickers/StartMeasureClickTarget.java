package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyHost;

/**
 * The screen the measure buttons act on: it records GNSS points, stores total-station points and
 * continues a paused continuous recording.
 */
public interface StartMeasureClickTarget {

    /** Records a GNSS point in the record mode. */
    void recordPoint(PointRecordMode recordMode);

    /** Measures and stores a total-station point in the record mode. */
    void storePointRecord(PointRecordMode recordMode, boolean applyHeight);

    DrawPanelViewBase getDrawPanelView();

    /** The screen known by the key ("msa": the survey screen, "curr": the current one). */
    GeoBaseActivity getActivityForKey(String key);

    SurveyHost getHost();

    /** Continues the paused continuous GNSS recording. */
    void onContinueGps();

    /** Continues the paused continuous total-station recording. */
    void onContinueTps();

    MapScreenConvert getScreenConvert();

    /** The GNSS sensor state changed: the screen updates its controls. */
    void onGpsSensorChanged();

    /** The total-station sensor state changed: the screen updates its controls. */
    void onTpsSensorChanged();
}
