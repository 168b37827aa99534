package com.bratania.project.points_ui;

import android.app.AlertDialog;
import android.content.Context;

import com.bratania.project.data.DateTimeRange;
import com.bratania.project.data.PointType;
import com.bratania.survey.record.RecordTypes;

import java.util.EnumSet;
import java.util.Set;

/**
 * Point filter dialogs. The filter of each record function (export, ...) is the set of point
 * types it takes; initially every type.
 */
public class PointsDialogs {

    private static final PointType[] TYPES = {
            PointType.POINT_TYPE_AUX, PointType.POINT_TYPE_SURVEY, PointType.POINT_TYPE_CONTROL,
            PointType.POINT_TYPE_INPUT, PointType.POINT_TYPE_CALCULATE, PointType.POINT_TYPE_STAKEOUT,
            PointType.POINT_TYPE_SCREEN, PointType.POINT_TYPE_CREATEDBYSTAKEOUT};

    private static final java.util.Map<Object, Set<PointType>> FILTERS = new java.util.HashMap<>();

    /** The point types that the function takes (a live set). */
    public static synchronized Set<PointType> getTypes(RecordTypes.RecordFunction function) {
        Set<PointType> s = FILTERS.get(function);
        if (s == null) {
            s = EnumSet.noneOf(PointType.class);
            for (PointType t : TYPES) s.add(t);
            FILTERS.put(function, s);
        }
        return s;
    }

    /** True when the function takes points of the type. */
    public static boolean accepts(RecordTypes.RecordFunction function, PointType type) {
        return getTypes(function).contains(type);
    }

    /**
     * A dialog with a check box per point type for the function's filter; OK stores the choice
     * and runs onDone (may be null). The time range is shown to the caller's code as is.
     */
    public static AlertDialog.Builder createDialog(Context context, final RecordTypes.RecordFunction function, boolean withTimes,
                                                   DateTimeRange range, final Runnable onDone) {
        final Set<PointType> types = getTypes(function);
        final String[] labels = new String[TYPES.length];
        final boolean[] checked = new boolean[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            labels[i] = TYPES[i].getDisplayName();
            checked[i] = types.contains(TYPES[i]);
        }
        return new AlertDialog.Builder(context)
                .setMultiChoiceItems(labels, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    synchronized (PointsDialogs.class) {
                        types.clear();
                        for (int i = 0; i < TYPES.length; i++) if (checked[i]) types.add(TYPES[i]);
                    }
                    if (onDone != null) onDone.run();
                })
                .setNegativeButton(android.R.string.cancel, null);
    }
}
