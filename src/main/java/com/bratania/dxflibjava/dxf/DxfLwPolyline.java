/*
 * Builds the vertices of a light-weight polyline from its repeated 10/20 pairs. Each vertex takes
 * the shared elevation as Z, and each bulge goes to the newest vertex.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.parser.DxfHandler;

/**
 * LWPOLYLINE entity: 2D vertices (10/20, bulge 42 after its vertex) at one elevation (38), with a
 * thickness (39).
 */
public final class DxfLwPolyline extends DxfPolyline {

	private double mElevation;
	private double mThickness;
	/**
	 * X of the vertex being read, held until its code 20 arrives.
	 */
	private double mPendingX;

	public DxfLwPolyline() {
		super("LWPOLYLINE");
	}

	public final double getElevation() {
		return mElevation;
	}

	public final double getThickness() {
		return mThickness;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 38:
				mElevation = h.toUnits(parseDouble(value));
				// The elevation may come after some vertices, so those already made are moved to
				// it.
				for (final DxfVertex v : mVertices) {
					v.mPoint.set(v.getX(), v.getY(), mElevation);
				}
				break;
			case 39:
				mThickness = h.toUnits(parseDouble(value));
				break;
			case 10:
				mPendingX = h.toUnits(parseDouble(value));
				break;
			case 20:
				// Each code 20 completes a vertex; a 20 without a 10 before it reuses the last X.
				addVertex(new DxfVertex(mPendingX, h.toUnits(parseDouble(value)), mElevation, 0.0));
				break;
			case 42:
				if (!mVertices.isEmpty()) {
					mVertices.get(mVertices.size() - 1).mBulge = parseDouble(value);
				}
				break;
			default:
				// Code 70, the closed flag, is read by the base class.
				super.readOwn(code, value, h);
				break;
		}
	}
}
