package com.bratania.remotectrl;

/**
 * Posted when the other side asks for this side's state (requested = true) or sends its own.
 */
public class RemoteCtrlStateEvent {
    private final boolean mRequested;

    public RemoteCtrlStateEvent(boolean requested) {
        mRequested = requested;
    }

    public boolean isRequested() {
        return mRequested;
    }
}
