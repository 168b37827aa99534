// Stands in for the SWIG wrapper of the native PROJ library's CRS-to-CRS transformation
// (bratania proj, JNI): the axis orders of a reference system's coordinates, as a WMS server's
// bounding box is written in them.
package com.bratania.proj.swig;

public class BrataniaProjCRSToCRSBase {
	/** The axis order is not known (the server's answer decides). */
	public static final int AO_UNKNOWN = 0;
}
