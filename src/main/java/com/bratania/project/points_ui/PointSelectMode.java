package com.bratania.project.points_ui;

/**
 * Why the point list was opened for a choice, passed as int extra; Invalid means it was opened
 * for browsing.
 */
public enum PointSelectMode {
    Invalid(-1),
    SelectListPoints(0),
    SelectPtRetENZAndLLH(1),
    SelectPtRetENZAndLLHAutoCvt(2),
    SelectPtRetWGS84LLH(3),
    SelectStkPt(4),
    SelectStkRefPt(5),
    ChangeStkPt(6);

    private final int value;

    PointSelectMode(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /** The mode of a stored value; an unknown value gives Invalid. */
    public static PointSelectMode fromInt(int value) {
        for (PointSelectMode m : values()) {
            if (m.value == value) return m;
        }
        return Invalid;
    }
}
