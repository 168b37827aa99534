package com.bratania.survey.tps;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan areas known to the scan screens (as loaded from the project).
 */
public final class ScanAreaManager {

    private static ScanAreaManager sInstance;

    private final List<ScanArea> mAreas = new ArrayList<>();

    private ScanAreaManager() {
    }

    public static synchronized ScanAreaManager getInstance() {
        if (sInstance == null) {
            sInstance = new ScanAreaManager();
        }
        return sInstance;
    }

    public synchronized void setAreas(List<ScanArea> areas) {
        mAreas.clear();
        if (areas != null) {
            mAreas.addAll(areas);
        }
    }

    public synchronized List<ScanArea> getAreas() {
        return new ArrayList<>(mAreas);
    }

    /**
     * The area named name (case ignored), or null.
     */
    public synchronized ScanArea findByName(String name) {
        for (ScanArea a : mAreas) {
            if (a.Name.equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }
}
