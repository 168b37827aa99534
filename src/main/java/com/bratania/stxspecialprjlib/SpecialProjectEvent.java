package com.bratania.stxspecialprjlib;

/**
 * Event about a packet of the special-project link.
 */
public class SpecialProjectEvent {
    public final ReceivedPacket packet;

    public SpecialProjectEvent(ReceivedPacket packet) {
        this.packet = packet;
    }
}
