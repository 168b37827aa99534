/*
 * Holds the four corners of a 3DFACE entity and fills them in as the entity's coordinate group
 * codes are read.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** 3DFACE entity: corners 10..13 / 20..23 / 30..33. */
public final class Dxf3DFace extends DxfEntity {

	/**
	 * Each corner starts as an empty DxfCoord, so the getters never return null.
	 */
	private final DxfCoord[] mCorners = {new DxfCoord(), new DxfCoord(), new DxfCoord(), new DxfCoord()};

	public Dxf3DFace() {
		super("3DFACE");
	}

	public final DxfCoord getFirstCorner() {
		return mCorners[0];
	}

	public final DxfCoord getSecondCorner() {
		return mCorners[1];
	}

	public final DxfCoord getThirdCorner() {
		return mCorners[2];
	}

	public final DxfCoord getFourthCorner() {
		return mCorners[3];
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		// The last digit picks the corner and the tens digit picks the axis. For example, 22 is
		// the y value of the third corner. Codes 14 to 19 and 24 to 29 are left out.
		if ((code >= 10) && (code <= 33) && ((code % 10) <= 3)) {
			readCoord(mCorners[code % 10], code, value, h);
		}
	}
}
