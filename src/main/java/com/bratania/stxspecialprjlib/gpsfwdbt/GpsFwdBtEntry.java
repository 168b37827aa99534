/*
 * Holds a remote's name and Bluetooth address, with null turned into empty text; an entry counts
 * as empty when it has no address, whatever its name.
 */
package com.bratania.stxspecialprjlib.gpsfwdbt;

/**
 * One forwarding target: the remote device's name and Bluetooth address.
 */
public final class GpsFwdBtEntry {
    private final String mName;
    private final String mAddress;

    public GpsFwdBtEntry(String name, String address) {
        mName = name == null ? "" : name;
        mAddress = address == null ? "" : address;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean isEmpty() {
        return mAddress.isEmpty();
    }
}
