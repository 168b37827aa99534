/*
 * Holds a single string constant used as a generic tag.
 */
package com.bratania.project.cubesp;

public final class CubeSpConstants
    {
    // Generic TAG value
    public static final String TAG = "com.bratania.project.cubesp.g";
    }
