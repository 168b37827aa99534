package com.bratania.jobxml;

import java.util.ArrayList;
import java.util.List;

/** The calibration point pairs of a JobXML coordinate system, in file order. */
public class CalibrationPointSet {
    private final List<CalibrationPointPair> mPairs = new ArrayList<>();

    public void addPointPair(CalibrationPointPair pair) {
        if (pair != null) mPairs.add(pair);
    }

    public int getPairCount() {
        return mPairs.size();
    }

    public CalibrationPointPair getPairAt(int index) {
        return mPairs.get(index);
    }

    /** The pair whose grid point has the name (any letter case), or null. */
    public CalibrationPointPair findPairByGridName(String gridName) {
        for (CalibrationPointPair p : mPairs) {
            if (p.GridPointName != null && p.GridPointName.equalsIgnoreCase(gridName)) return p;
        }
        return null;
    }
}
