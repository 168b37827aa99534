/*
 * Keeps how a one-antenna machine's heading is obtained, defaulting to RelativeToABDirection until
 * it is changed.
 */
package com.bratania.stxspecialprjlib.singlehead;

/**
 * Set-up of a one-antenna machine: how its heading is obtained.
 */
public class SingleHeadSettings {

    public enum Orientation {
        RelativeToCompassOrIMU,
        RelativeToABDirection
    }

    private Orientation mOrientation = Orientation.RelativeToABDirection;

    public Orientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(Orientation orientation) {
        // Null is ignored, so the kept orientation is never null.
        if (orientation != null) {
            mOrientation = orientation;
        }
    }
}
