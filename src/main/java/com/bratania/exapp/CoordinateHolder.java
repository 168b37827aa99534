package com.bratania.exapp;

/**
 * Receives the result of a coordinate conversion (for example a pooled lat/lon/height entry).
 */
public interface CoordinateHolder {
}
