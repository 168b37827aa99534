package com.bratania.stxspecialprjlib.dualhead;

/**
 * Set-up of a two-antenna machine: where the second head sits relative to the machine.
 */
public class DualHeadSettings {

    public enum Orientation {
        RightOfMachine,
        FrontOfMachine
    }

    private Orientation mOrientation = Orientation.RightOfMachine;

    public Orientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(Orientation orientation) {
        if (orientation != null) {
            mOrientation = orientation;
        }
    }
}
