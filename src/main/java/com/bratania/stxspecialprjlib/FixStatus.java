package com.bratania.stxspecialprjlib;

import java.util.ArrayList;
import java.util.List;

/**
 * State of an established special-project link: the hub hands it out while the device is
 * connected. Packets sent through it go to the link's wire; without a wire they are kept in the
 * outgoing queue until one is attached.
 */
public class FixStatus {
    private PacketLink mLink;
    private final List<ReceivedPacket> mPending = new ArrayList<>();
    private long mConnectedTime;

    public FixStatus(PacketLink link) {
        mLink = link;
        mConnectedTime = System.currentTimeMillis();
    }

    public synchronized void setLink(PacketLink link) {
        mLink = link;
        if (mLink != null) {
            while (!mPending.isEmpty()) {
                if (!mLink.write(mPending.get(0))) {
                    break;
                }
                mPending.remove(0);
            }
        }
    }

    /**
     * Sends pkt; with wait false a packet that cannot go out now is queued. Returns true when it
     * went out on the wire.
     */
    public synchronized boolean sendPacket(ReceivedPacket pkt, boolean wait) {
        if (pkt == null) {
            return false;
        }
        if (mLink != null && mLink.write(pkt)) {
            return true;
        }
        if (!wait) {
            mPending.add(pkt);
        }
        return false;
    }

    /**
     * Sends a command packet. endEngage marks the first packet of a repeated series: it is
     * queued when it cannot go out now, while the repeats are simply dropped in that case.
     */
    public boolean sendCommand(ReceivedPacket command, boolean endEngage) {
        return sendPacket(command, !endEngage);
    }

    /**
     * Sends a packet given as wire bytes (ReceivedPacket.toBytes); false when they hold no packet
     * or it did not go out.
     */
    public boolean write(byte[] bytes) {
        final ReceivedPacket pkt = ReceivedPacket.fromBytes(bytes);
        return pkt != null && sendPacket(pkt, false);
    }

    public synchronized List<ReceivedPacket> getPendingPackets() {
        return new ArrayList<>(mPending);
    }

    public long getConnectedTime() {
        return mConnectedTime;
    }

    /** True while the link has its wire. */
    public synchronized boolean isConnected() {
        return mLink != null;
    }
}
