package com.bratania.stxspecialprjlib;

import java.util.Arrays;

/**
 * One CAN-style packet of the special-project link: a command id, a sub-command and up to 8 data
 * bytes. The same class carries packets in both directions.
 */
public class ReceivedPacket {
    public static final int MAX_DATA_LEN = 8;

    private final int mCommand;
    private int mSubCommand;
    private byte[] mData;
    private final long mTime;

    public ReceivedPacket(int command) {
        this(command, 0, new byte[0]);
    }

    public ReceivedPacket(int command, int subCommand, byte[] data) {
        mCommand = command;
        mSubCommand = subCommand;
        mData = data == null ? new byte[0] : Arrays.copyOf(data, Math.min(data.length, MAX_DATA_LEN));
        mTime = System.currentTimeMillis();
    }

    public int getCommand() {
        return mCommand;
    }

    /**
     * The other name of getCommand.
     */
    public int getCommandId() {
        return getCommand();
    }

    /**
     * The packet as wire bytes: command (2 bytes, little-endian), sub-command, data length, data.
     */
    public byte[] toBytes() {
        final byte[] out = new byte[4 + mData.length];
        out[0] = (byte) (mCommand & 0xFF);
        out[1] = (byte) ((mCommand >> 8) & 0xFF);
        out[2] = (byte) mSubCommand;
        out[3] = (byte) mData.length;
        System.arraycopy(mData, 0, out, 4, mData.length);
        return out;
    }

    /**
     * The packet of wire bytes made by toBytes; null when they are too short.
     */
    public static ReceivedPacket fromBytes(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        final int len = Math.min(bytes[3] & 0xFF, bytes.length - 4);
        final byte[] data = Arrays.copyOfRange(bytes, 4, 4 + len);
        return new ReceivedPacket((bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8), bytes[2] & 0xFF, data);
    }

    public int getSubCommand() {
        return mSubCommand;
    }

    public void setSubCommand(int subCommand) {
        mSubCommand = subCommand;
    }

    /**
     * Byte at index as stored (signed); 0 past the end of the data.
     */
    public byte getByteAt(int index) {
        if (index < 0 || index >= mData.length) {
            return 0;
        }
        return mData[index];
    }

    /**
     * Unsigned 16-bit little-endian value at index.
     */
    public int getUInt16At(int index) {
        return (getByteAt(index) & 0xFF) | ((getByteAt(index + 1) & 0xFF) << 8);
    }

    /**
     * Signed 16-bit little-endian value at index.
     */
    public int getInt16At(int index) {
        return (short) getUInt16At(index);
    }

    public void setBytes(byte... data) {
        mData = Arrays.copyOf(data, Math.min(data.length, MAX_DATA_LEN));
    }

    public byte[] getBytes() {
        return Arrays.copyOf(mData, mData.length);
    }

    public int getLength() {
        return mData.length;
    }

    /**
     * Time the packet was made or received (ms).
     */
    public long getTime() {
        return mTime;
    }
}
