package com.bratania.project.points_ui;

/**
 * Why the point list was opened for a choice, passed as int extra; Invalid means it was opened
 * for browsing. The values are those of {@link PointListAction}, which most callers send.
 */
public enum PointSelectMode {
    Invalid(-9),
    ChangeStkPt(-1),
    SelectStkPt(0),
    SelectPtRetENZAndLLH(1),
    SelectPtRetWGS84LLH(2),
    SelectStkRefPt(3),
    SelectPtRetENZAndLLHAutoCvt(4),
    SelectListPoints(5);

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
