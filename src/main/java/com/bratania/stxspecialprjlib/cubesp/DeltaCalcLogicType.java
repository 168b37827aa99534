package com.bratania.stxspecialprjlib.cubesp;

/**
 * How the stakeout delta sent to the machine is computed: as movement steps toward the target or
 * as plain distances. The int value is stored in "deltacalclogictype".
 */
public enum DeltaCalcLogicType {
    clMovementSteps(0),
    clDistances(1);

    private final int mValue;

    DeltaCalcLogicType(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }

    public static DeltaCalcLogicType fromInt(int value) {
        for (DeltaCalcLogicType t : values()) {
            if (t.mValue == value) {
                return t;
            }
        }
        return clMovementSteps;
    }
}
