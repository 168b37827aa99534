package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/**
 * ARC entity: a circle part from the start angle (50) to the end angle (51), in degrees,
 * counter-clockwise about the extrusion direction.
 */
public final class DxfArc extends DxfCircle {

	private double mStartAngle;
	private double mEndAngle;

	public DxfArc() {
		super("ARC");
	}

	public final double getStartAngle() {
		return mStartAngle;
	}

	public final double getEndAngle() {
		return mEndAngle;
	}

	public final DxfCoord getStartPoint() {
		return getPointAt(mStartAngle);
	}

	public final DxfCoord getEndPoint() {
		return getPointAt(mEndAngle);
	}

	/** Seen from above: false when the extrusion points down (a mirrored arc). */
	public final boolean isCounterClockwise() {
		return getExtrusion().getZ() >= 0.0;
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		if (code == 50) {
			mStartAngle = parseDouble(value);
		} else if (code == 51) {
			mEndAngle = parseDouble(value);
		} else {
			super.readOwn(code, value, h);
		}
	}
}
