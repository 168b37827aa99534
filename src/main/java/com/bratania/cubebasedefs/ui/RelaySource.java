package com.bratania.cubebasedefs.ui;

/**
 * An activity that routes activity results to registered targets by request code.
 */
public interface RelaySource {
    void removeRelayTarget(RelayTarget pTarget);
}
