package com.bratania.stxspecialprjlib;

/**
 * Posted when the machine asks for (requested = true) or announces the job information.
 */
public class SpecialPrjInfoEvent {
    private final boolean mRequested;

    public SpecialPrjInfoEvent(boolean requested) {
        mRequested = requested;
    }

    public boolean isRequested() {
        return mRequested;
    }
}
