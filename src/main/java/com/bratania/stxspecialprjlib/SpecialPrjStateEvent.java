package com.bratania.stxspecialprjlib;

import control.ChangeSource;

/**
 * Posted on the event bus when the special-project function or its link changes state.
 */
public class SpecialPrjStateEvent {
    private final boolean mActive;
    private final ChangeSource mSource;

    public SpecialPrjStateEvent(boolean active, ChangeSource source) {
        mActive = active;
        mSource = source;
    }

    public boolean isActive() {
        return mActive;
    }

    public ChangeSource getSource() {
        return mSource;
    }
}
