package com.bratania.project.cubesp;

/** How heights are staked out: not at all, or from the elevation points of virtual alignments. */
public enum HeightStkoutMode {
    None(0), ByElevationPointsOfVirtualAlignments(1);

    private final int value;

    HeightStkoutMode(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /** The mode of a stored code; an unknown code gives None. */
    public static HeightStkoutMode fromInt(int value) {
        return value == 1 ? ByElevationPointsOfVirtualAlignments : None;
    }
}
