/*
 * Keeps one point in handler units, set axis by axis from codes 10/20/30; vertices reuse it
 * through the constructor that takes a type.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** POINT entity (codes 10/20/30); also the base of polyline vertices. */
public class DxfPoint extends DxfEntity {

	final DxfCoord mPoint = new DxfCoord();

	public DxfPoint() {
		super("POINT");
	}

	DxfPoint(final String type) {
		super(type);
	}

	public final double getX() {
		return mPoint.getX();
	}

	public final double getY() {
		return mPoint.getY();
	}

	public final double getZ() {
		return mPoint.getZ();
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		// Any other code, thickness 39 among them, is ignored.
		if ((code == 10) || (code == 20) || (code == 30)) {
			readCoord(mPoint, code, value, h);
		}
	}
}
