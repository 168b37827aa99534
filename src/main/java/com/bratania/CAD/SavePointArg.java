package com.bratania.CAD;

import com.bratania.cubebasedefs.Point3D;

/** Arguments of eSaveNewPoint: the point and its layer (negative: the current layer). */
public final class SavePointArg extends CogoArg {
	public Point3D pt;
	public long layerID = -1L;
}
