package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * Posted when the forwarding link changes, or (requested = true) when the remote asks to stop.
 */
public class GpsForwardBtEvent {
    private final boolean mRequested;
    private final boolean mConnected;

    public GpsForwardBtEvent(boolean requested, boolean connected) {
        mRequested = requested;
        mConnected = connected;
    }

    public boolean isRequested() {
        return mRequested;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
