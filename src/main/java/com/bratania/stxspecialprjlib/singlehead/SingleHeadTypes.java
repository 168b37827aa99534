package com.bratania.stxspecialprjlib.singlehead;

/**
 * Types of the single-head (one antenna) machine set-up.
 */
public final class SingleHeadTypes {

    private SingleHeadTypes() {
    }

    /**
     * What a single head stakes out relative to; the ordinal is the stored value.
     */
    public enum AbDirection {
        RelativeToABDirection,
        RelativeToCompassOrIMU
    }
}
