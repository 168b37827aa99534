package com.bratania.survey.record;

import com.bratania.project.data.PointType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Which point types a point list shows, kept per scope (the global list, export, stakeout).
 */
public final class PointFilterSettings {

    public enum FilterScope {
        fuGlobal,
        fuExport,
        fuStakeout
    }

    private static final Map<FilterScope, PointFilterSettings> sSettings = new EnumMap<>(FilterScope.class);

    public boolean flgPOINT_TYPE_AUX = true;
    public boolean flgPOINT_TYPE_SURVEY = true;
    public boolean flgPOINT_TYPE_CONTROL = true;
    public boolean flgPOINT_TYPE_INPUT = true;
    public boolean flgPOINT_TYPE_CALCULATE = true;
    public boolean flgPOINT_TYPE_STAKEOUT = true;
    public boolean flgPOINT_TYPE_SCREEN = true;

    /**
     * The settings of scope (all types shown until changed).
     */
    public static synchronized PointFilterSettings get(FilterScope scope) {
        final FilterScope key = scope == null ? FilterScope.fuGlobal : scope;
        PointFilterSettings s = sSettings.get(key);
        if (s == null) {
            s = new PointFilterSettings();
            sSettings.put(key, s);
        }
        return s;
    }

    /**
     * True when points of type are shown; types without a flag (staked-out, all) are shown.
     */
    public boolean accepts(PointType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case POINT_TYPE_AUX:
                return flgPOINT_TYPE_AUX;
            case POINT_TYPE_SURVEY:
                return flgPOINT_TYPE_SURVEY;
            case POINT_TYPE_CONTROL:
                return flgPOINT_TYPE_CONTROL;
            case POINT_TYPE_INPUT:
                return flgPOINT_TYPE_INPUT;
            case POINT_TYPE_CALCULATE:
                return flgPOINT_TYPE_CALCULATE;
            case POINT_TYPE_STAKEOUT:
                return flgPOINT_TYPE_STAKEOUT;
            case POINT_TYPE_SCREEN:
                return flgPOINT_TYPE_SCREEN;
            default:
                return true;
        }
    }
}
