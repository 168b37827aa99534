// Stand-in for the road library (roadlib JNI): struct tagNodeText.
package com.pellatec.roadlib;

/**
 * A label of the road drawing: its text, where it stands and its angle (degrees). A wrapper made
 * from a vector's handle shares that element's values.
 */
public class tagNodeText {
	/** The values, shared by the wrappers of one element. */
	static final class Values {
		double north, east, angle;
		String text = "";

		Values copy() {
			Values c = new Values();
			c.north = north;
			c.east = east;
			c.angle = angle;
			c.text = text;
			return c;
		}
	}

	final Values v;
	private final long swigCPtr;

	public tagNodeText() {
		v = new Values();
		swigCPtr = 0;
	}

	public tagNodeText(long cPtr, boolean cMemoryOwn) {
		v = NativeObjects.get(cPtr, Values.class);
		swigCPtr = cPtr;
	}

	public static long getCPtr(tagNodeText obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public double getNorth() { return v.north; }
	public double getEast() { return v.east; }
	public double getAngle() { return v.angle; }
	public String getText() { return v.text; }
	public void setNorth(double value) { v.north = value; }
	public void setEast(double value) { v.east = value; }
	public void setAngle(double value) { v.angle = value; }
	public void setText(String value) { v.text = value == null ? "" : value; }
}
