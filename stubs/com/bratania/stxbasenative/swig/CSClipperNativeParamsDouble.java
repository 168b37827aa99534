// Stands in for the SWIG wrapper of the native base library (stxbasenative, JNI): the clip rectangle
// and the line ends that CSClipperNativeDouble clips (after a clip, the clipped ends).
package com.bratania.stxbasenative.swig;

public class CSClipperNativeParamsDouble {
	double xMin, yMin, xMax, yMax;
	double x1, y1, x2, y2;

	public void setBounds(double xMin, double yMin, double xMax, double yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}

	public void setLineEnds(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public double getX1() {
		return x1;
	}

	public double getY1() {
		return y1;
	}

	public double getX2() {
		return x2;
	}

	public double getY2() {
		return y2;
	}
}
