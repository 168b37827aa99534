package com.bratania.cubebasedefs.ui;

/**
 * Base of the permission-result handlers: holds its request code and hands the result to onResult.
 */
public abstract class PermissionResultHandler implements PermissionRelayTarget {
    private int mRequestCode = -1;

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public void onRequestPermissionsResult(PermissionRelaySource pSource, int requestCode, String[] permissions, int[] grantResults) {
        onResult(permissions, grantResults);
    }

    public abstract void onResult(String[] pPermissions, int[] pGrantResults);
}
