package com.bratania.stxspecialprjlib;

/**
 * The wire a FixStatus writes to (Bluetooth or CAN transport of the device).
 */
public interface PacketLink {
    boolean write(ReceivedPacket packet);
}
