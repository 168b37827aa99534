package com.bratania.stxbasenative.swig;

/**
 * An axis-parallel rectangle of the geometry library, with its vertex selectors. Empty (NaN
 * corners) until set.
 */
public class Rect2DNative {
	/** Bottom-left, bottom-right, top-right, top-left corners and the centre. */
	public static final int VtxBL = 0, VtxBR = 1, VtxTR = 2, VtxTL = 3, VtxCtr = 4;

	protected double mXMin = Double.NaN, mYMin = Double.NaN, mXMax = Double.NaN, mYMax = Double.NaN;

	public void Set(double xMin, double yMin, double xMax, double yMax) {
		mXMin = Math.min(xMin, xMax);
		mXMax = Math.max(xMin, xMax);
		mYMin = Math.min(yMin, yMax);
		mYMax = Math.max(yMin, yMax);
	}

	/** The vertex named by one of the Vtx constants into out (an unknown one gives the centre). */
	public void GetVertex(int vertex, Point2DNative out) {
		switch (vertex) {
			case VtxBL: out.setX(mXMin); out.setY(mYMin); break;
			case VtxBR: out.setX(mXMax); out.setY(mYMin); break;
			case VtxTR: out.setX(mXMax); out.setY(mYMax); break;
			case VtxTL: out.setX(mXMin); out.setY(mYMax); break;
			default: out.setX((mXMin + mXMax) / 2); out.setY((mYMin + mYMax) / 2); break;
		}
	}
}
