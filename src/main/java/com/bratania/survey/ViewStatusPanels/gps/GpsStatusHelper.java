/*
 * Maps GNSS point-record modes and sensor modes to string resource ids for the status panel. Both
 * methods return -1 for null, so callers test for -1 before loading text.
 */
package com.bratania.survey.ViewStatusPanels.gps;

import com.bratania.cube.config.SensorMode;
import com.bratania.cube.v6.R;
import com.bratania.survey.PointRecordMode;

/**
 * Labels (string resources) shown by the GNSS status panel; -1 when a value has none.
 */
public final class GpsStatusHelper {

    private GpsStatusHelper() {
    }

    public static int getRecordModeLabel(PointRecordMode mode) {
        if (mode == null) {
            return -1;
        }
        switch (mode) {
            case POINT_RECORD_MODE_LANDFORM:
                return R.string.recmode_landform;
            case POINT_RECORD_MODE_LANDFORM_AUX:
                return R.string.recmode_landform_aux;
            case POINT_RECORD_MODE_CONTROL:
                return R.string.recmode_control;
            case POINT_RECORD_MODE_QUICK:
                return R.string.recmode_quick;
            case POINT_RECORD_MODE_CONTINUUM:
                return R.string.recmode_continuum;
            case POINT_RECORD_MODE_STOP_AND_GO:
                return R.string.recmode_stopandgo;
            case POINT_RECORD_MODE_HOUSE_CORNER:
                return R.string.recmode_housecorner;
            case POINT_RECORD_MODE_PTFROM3TILTEDREADINGS:
                return R.string.recmode_ptfrom3tilted;
            // Any record mode not listed above also gives -1, as null does.
            default:
                return -1;
        }
    }

    public static int getSensorModeLabel(SensorMode mode) {
        if (mode == null) {
            return -1;
        }
        switch (mode) {
            case smTiltCorrection:
                return R.string.sensormode_tiltcorrection;
            case smEBubble:
                return R.string.sensormode_ebubble;
            // Any non-null sensor mode other than the two above gets a real label, the disable
            // text, rather than -1. Only null gives -1 here.
            default:
                return R.string.radiobutton_disable;
        }
    }
}
