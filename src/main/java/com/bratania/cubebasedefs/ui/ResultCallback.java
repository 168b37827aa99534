package com.bratania.cubebasedefs.ui;

/**
 * The result handler form that settings screens pass when they start a screen for its result;
 * it has the same hooks as ActivityResultListener.
 */
public class ResultCallback extends ActivityResultListener {
}
