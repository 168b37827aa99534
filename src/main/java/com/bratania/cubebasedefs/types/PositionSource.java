package com.bratania.cubebasedefs.types;

/**
 * Where a position came from.
 */
public enum PositionSource {
    None,
    GPS,
    TPS,
    Manual
}
