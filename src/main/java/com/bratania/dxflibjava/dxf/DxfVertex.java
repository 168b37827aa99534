package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.parser.DxfHandler;

/** A polyline vertex: a point with the bulge (tan of a quarter of the arc's angle) to the next. */
public class DxfVertex extends DxfPoint {

	double mBulge;

	public DxfVertex() {
		super("VERTEX");
	}

	DxfVertex(final double x, final double y, final double z, final double bulge) {
		super("VERTEX");
		mPoint.set(x, y, z);
		mBulge = bulge;
	}

	public final double getBulge() {
		return mBulge;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		if (code == 42) {
			mBulge = parseDouble(value);
		} else {
			super.readOwn(code, value, h);
		}
	}
}
