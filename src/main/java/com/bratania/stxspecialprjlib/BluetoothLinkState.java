package com.bratania.stxspecialprjlib;

/**
 * Connection state of the CAN-to-Bluetooth bridge: connected flag and the time of the last
 * message received over it (-1 = none yet).
 */
public class BluetoothLinkState {
    protected boolean mConnected = false;
    protected long mLastMessageTime = -1L;

    public boolean isConnected() {
        return mConnected;
    }

    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public long getLastMessageTime() {
        return mLastMessageTime;
    }

    public void setLastMessageTime(long time) {
        mLastMessageTime = time;
    }
}
