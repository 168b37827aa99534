package com.bratania.survey.mainsurveyactivityclickers;

import com.bratania.base.GeoBaseActivity;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.survey.BaseSurveyActivity;
import com.bratania.survey.DrawPanelViewBase;
import com.bratania.survey.PointRecordMode;
import com.bratania.survey.SurveyHost;
import com.bratania.survey.SurveyPanel;

/**
 * The screen the measure buttons act on: it records GNSS points, stores total-station points and
 * continues a paused continuous recording.
 * <p>
 * Two screens implement it under two sets of names (the survey screen: recordPoint,
 * storePointRecord, getActivityForKey, getScreenConvert, onGpsSensorChanged, onTpsSensorChanged;
 * the camera screen: showPoint, storePoint, getHostActivity, getMapView, updateGpsControls,
 * updateTpsControls). Each name of a pair defaults to the other one, so an implementation must
 * override one name of every pair.
 */
public interface StartMeasureClickTarget {

    /** Records a GNSS point in the record mode. */
    default void recordPoint(PointRecordMode recordMode) {
        showPoint(recordMode);
    }

    /** Same as recordPoint. */
    default void showPoint(PointRecordMode recordMode) {
        recordPoint(recordMode);
    }

    /** Measures and stores a total-station point in the record mode. */
    default void storePointRecord(PointRecordMode recordMode, boolean applyHeight) {
        storePoint(recordMode, applyHeight);
    }

    /** Same as storePointRecord. */
    default void storePoint(PointRecordMode recordMode, boolean applyHeight) {
        storePointRecord(recordMode, applyHeight);
    }

    DrawPanelViewBase getDrawPanelView();

    /** The screen known by the key ("msa": the survey screen, "curr": the current one). */
    default GeoBaseActivity getActivityForKey(String key) {
        return getHostActivity(key);
    }

    /** Same as getActivityForKey. */
    default GeoBaseActivity getHostActivity(String key) {
        return getActivityForKey(key);
    }

    /** The survey screen, when it is one. */
    default SurveyHost getHost() {
        final GeoBaseActivity a = getActivityForKey("msa");
        return a instanceof SurveyHost ? (SurveyHost) a : null;
    }

    /** The survey panel of the screen; null when it has none. */
    default SurveyPanel getSurveyPanel() {
        return null;
    }

    /** Continues the paused continuous GNSS recording. */
    default void onContinueGps() {
        final GeoBaseActivity a = getActivityForKey("msa");
        if (a instanceof BaseSurveyActivity) {
            ((BaseSurveyActivity) a).onContinueGps();
        }
        refreshMainState();
    }

    /** Continues the paused continuous total-station recording. */
    default void onContinueTps() {
        final GeoBaseActivity a = getActivityForKey("msa");
        if (a instanceof BaseSurveyActivity) {
            ((BaseSurveyActivity) a).onContinueTps();
        }
        refreshTopBar();
    }

    default MapScreenConvert getScreenConvert() {
        return getMapView();
    }

    /** Same as getScreenConvert. */
    default MapScreenConvert getMapView() {
        return getScreenConvert();
    }

    /** The GNSS sensor state changed: the screen updates its controls. */
    default void onGpsSensorChanged() {
        updateGpsControls();
    }

    /** Same as onGpsSensorChanged. */
    default void updateGpsControls() {
        onGpsSensorChanged();
    }

    /** The total-station sensor state changed: the screen updates its controls. */
    default void onTpsSensorChanged() {
        updateTpsControls();
    }

    /** Same as onTpsSensorChanged. */
    default void updateTpsControls() {
        onTpsSensorChanged();
    }

    /** Refreshes the bar of the continuous total-station recording. */
    default void refreshTopBar() {
    }

    /** Refreshes the bar of the continuous GNSS recording. */
    default void refreshMainState() {
    }

    /** Leaves the screen without a result. */
    default void cancelAndFinish() {
    }
}
