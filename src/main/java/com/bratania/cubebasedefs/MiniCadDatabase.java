package com.bratania.cubebasedefs;

/**
 * A project database as the point and CAD import code writes to it; SqlDatabase is the
 * implementation.
 */
public interface MiniCadDatabase extends SqlLayer {
}
