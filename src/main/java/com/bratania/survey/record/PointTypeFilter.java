package com.bratania.survey.record;

import com.bratania.project.data.PointType;

import java.util.EnumSet;

/**
 * A set of point types to select points by.
 */
public class PointTypeFilter {

    private final EnumSet<PointType> mTypes = EnumSet.noneOf(PointType.class);

    public PointTypeFilter(PointType... types) {
        for (PointType t : types) {
            add(t);
        }
    }

    public void add(PointType type) {
        if (type != null) {
            mTypes.add(type);
        }
    }

    /**
     * True when type is in the set, or the set holds POINT_TYPE_ALL.
     */
    public boolean matches(PointType type) {
        return type != null && (mTypes.contains(type) || mTypes.contains(PointType.POINT_TYPE_ALL));
    }

    /**
     * The stored codes of the types in the set.
     */
    public int[] getTypeValues() {
        final int[] values = new int[mTypes.size()];
        int i = 0;
        for (PointType t : mTypes) {
            values[i++] = t.asInt();
        }
        return values;
    }

    public boolean isEmpty() {
        return mTypes.isEmpty();
    }
}
