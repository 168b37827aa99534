package com.bratania.remotectrl;

/**
 * Posted when the remote-control session connects or drops.
 */
public class RemoteCtrlStatusEvent {
    private final boolean mConnected;

    public RemoteCtrlStatusEvent(boolean connected) {
        mConnected = connected;
    }

    public boolean isConnected() {
        return mConnected;
    }
}
