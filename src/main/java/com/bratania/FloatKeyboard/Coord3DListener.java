package com.bratania.FloatKeyboard;

import com.bratania.cubebasedefs.Point3D;

/**
 * Told the coordinate typed in a coordinate keyboard (x east, y north, z height).
 */
public abstract class Coord3DListener {
    public abstract void onCoordinate(Point3D pt);

    public void onCancel() {
    }
}
