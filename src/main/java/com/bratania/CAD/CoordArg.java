package com.bratania.CAD;

import com.bratania.cubebasedefs.Point3D;

/** Arguments of eInsertCoord2D3D: title (empty: the default), 2D or 3D, and the source and proposed points. */
public final class CoordArg extends CogoArg {
	public String title = "";
	public boolean is2D;
	public Point3D srcPt;
	public Point3D dstPt;
}
