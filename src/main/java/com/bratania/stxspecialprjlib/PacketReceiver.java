package com.bratania.stxspecialprjlib;

/**
 * Receives every packet that reaches the special-project hub.
 */
public interface PacketReceiver {
    void OnReceivePacket(ReceivedPacket receivedPkt);
}
