package com.bratania.cubebasedefs.ui;

/**
 * The permission-result handler form that screens create inline.
 */
public abstract class PermissionHandler extends PermissionResultHandler {
}
