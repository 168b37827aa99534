package com.bratania.cubebasedefs.ui;

/**
 * The handler form that screens create inline; it has the same hooks as ActivityResultListener.
 */
public class ActivityResultHandler extends ActivityResultListener {
}
