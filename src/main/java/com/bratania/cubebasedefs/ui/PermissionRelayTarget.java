package com.bratania.cubebasedefs.ui;

/**
 * Receives the permission result whose request code matches its own.
 */
public interface PermissionRelayTarget {
    int getRequestCode();

    void onRequestPermissionsResult(PermissionRelaySource pSource, int requestCode, String[] permissions, int[] grantResults);
}
