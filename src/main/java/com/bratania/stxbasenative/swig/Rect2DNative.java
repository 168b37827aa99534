package com.bratania.stxbasenative.swig;

/**
 * Vertex selectors of a rectangle of the geometry library.
 */
public class Rect2DNative {
	/** Bottom-left, bottom-right, top-right, top-left corners and the centre. */
	public static final int VtxBL = 0, VtxBR = 1, VtxTR = 2, VtxTL = 3, VtxCtr = 4;
}
