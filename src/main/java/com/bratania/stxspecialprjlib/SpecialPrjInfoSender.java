/*
 * Replies to the machine's info request through the hub's current FixStatus: the UTF-8 project
 * name in indexed pieces, then one packet with baud rate and port. Each goes with wait false, so
 * one that cannot go out now is queued, not lost.
 */
package com.bratania.stxspecialprjlib;

import java.nio.charset.StandardCharsets;

/**
 * Answers the machine's info request: sends the project name in 7-byte pieces (byte 0 = piece
 * index) and then the port and baud rate of the GNSS link, over the current special-project link.
 */
public final class SpecialPrjInfoSender {

    public static final int PKT_INFO_NAME = 0x2B0;
    public static final int PKT_INFO_LINK = 0x2B1;

    private static SpecialPrjInfoSender sInstance;

    private SpecialPrjInfoSender() {
    }

    public static synchronized SpecialPrjInfoSender getInstance() {
        if (sInstance == null) {
            sInstance = new SpecialPrjInfoSender();
        }
        return sInstance;
    }

    /**
     * Returns false when no link is up.
     */
    public boolean sendInfo(String projectName, Object port, int baudRate) {
        final SpecialProjectHub hub = SpecialProjectHub.getInstance();
        final FixStatus link = hub.getFixStatus();
        if (link == null) {
            return false;
        }
        final byte[] name = (projectName == null ? "" : projectName).getBytes(StandardCharsets.UTF_8);
        int index = 0;
        // index == 0 forces one piece for an empty name; a 10-byte name gives piece 0 (bytes 0-6)
        // and piece 1 (bytes 7-9), each with its index in front, at most 8 bytes.
        for (int pos = 0; pos < name.length || index == 0; pos += 7, index++) {
            final int len = Math.max(0, Math.min(7, name.length - pos));
            final byte[] data = new byte[1 + len];
            data[0] = (byte) index;
            System.arraycopy(name, pos, data, 1, len);
            final ReceivedPacket pkt = hub.createPacket(PKT_INFO_NAME);
            pkt.setBytes(data);
            link.sendPacket(pkt, false);
        }
        final byte[] portBytes = String.valueOf(port).getBytes(StandardCharsets.UTF_8);
        final byte[] data = new byte[8];
        // Baud rate little-endian in bytes 0-3, e.g. 115200 gives 00 C2 01 00; bytes 4-7 take up
        // to four bytes of the port's text, a null port giving "null".
        data[0] = (byte) (baudRate & 0xFF);
        data[1] = (byte) ((baudRate >> 8) & 0xFF);
        data[2] = (byte) ((baudRate >> 16) & 0xFF);
        data[3] = (byte) ((baudRate >> 24) & 0xFF);
        System.arraycopy(portBytes, 0, data, 4, Math.min(4, portBytes.length));
        final ReceivedPacket pkt = hub.createPacket(PKT_INFO_LINK);
        pkt.setBytes(data);
        link.sendPacket(pkt, false);
        return true;
    }
}
