// Stands in for the SWIG wrapper of the native base library (stxbasenative, JNI): the line clipper
// (Liang-Barsky against the params' rectangle).
package com.bratania.stxbasenative.swig;

public class CSClipperNativeDouble {
	/** Clips the params' line to their rectangle; false when it lies wholly outside. */
	public boolean LineClip2D(CSClipperNativeParamsDouble p) {
		double dx = p.x2 - p.x1, dy = p.y2 - p.y1;
		double[] pp = {-dx, dx, -dy, dy};
		double[] qq = {p.x1 - p.xMin, p.xMax - p.x1, p.y1 - p.yMin, p.yMax - p.y1};
		double t0 = 0.0, t1 = 1.0;
		for (int i = 0; i < 4; i++) {
			if (pp[i] == 0.0) {
				if (qq[i] < 0.0)
					return false;
			} else {
				double t = qq[i] / pp[i];
				if (pp[i] < 0.0)
					t0 = Math.max(t0, t);
				else
					t1 = Math.min(t1, t);
			}
		}
		if (t0 > t1)
			return false;
		double x1 = p.x1;
		double y1 = p.y1;
		p.x1 = x1 + t0 * dx;
		p.y1 = y1 + t0 * dy;
		p.x2 = x1 + t1 * dx;
		p.y2 = y1 + t1 * dy;
		return true;
	}
}
