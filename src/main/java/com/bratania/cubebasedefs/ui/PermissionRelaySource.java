package com.bratania.cubebasedefs.ui;

/**
 * An activity that routes permission results to registered targets by request code.
 */
public interface PermissionRelaySource {
    void removePermissionRequestRelayTarget(PermissionRelayTarget pTarget);
}
