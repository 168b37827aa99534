/*
 * Stores a circle's centre and radius in the handler's units and derives points on its
 * circumference from them.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.helpers.DxfCoord;
import com.bratania.dxflibjava.parser.DxfHandler;

/** CIRCLE entity: centre (10/20/30) and radius (40). */
public class DxfCircle extends DxfEntity {

	final DxfCoord mCenter = new DxfCoord();
	double mRadius;

	public DxfCircle() {
		super("CIRCLE");
	}

	/**
	 * Lets subclasses reuse the centre and radius reading under another entity type name.
	 */
	DxfCircle(final String type) {
		super(type);
	}

	public final DxfCoord getCenter() {
		return mCenter;
	}

	public final double getRadius() {
		return mRadius;
	}

	/** The point of the circle at the angle (degrees, counter-clockwise from the X axis). */
	public final DxfCoord getPointAt(final double angleDeg) {
		final double a = Math.toRadians(angleDeg);
		// Example: centre (1, 2, 5), radius 3 and angle 90 give about (1, 5, 5); Z is always the
		// centre's, and the extrusion is not applied.
		return new DxfCoord(mCenter.getX() + mRadius * Math.cos(a), mCenter.getY() + mRadius * Math.sin(a),
				mCenter.getZ());
	}

	@Override
	void readOwn(final int code, final String value, final DxfHandler h) {
		switch (code) {
			case 10: case 20: case 30:
				readCoord(mCenter, code, value, h);
				break;
			case 40:
				// The radius goes through toUnits like the coordinates, so centre and radius share
				// one unit.
				mRadius = h.toUnits(parseDouble(value));
				break;
			default:
				break;
		}
	}
}
