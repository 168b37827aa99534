// Stand-in for the road library (roadlib JNI): the road design behind a CStakeRoadManage handle
// and its geometry (the native library computes this in C++).
package com.pellatec.roadlib;

import java.util.ArrayList;
import java.util.List;

/**
 * One road: the horizontal alignment (elements, or intersection points turned into elements),
 * the vertical design, chain equations and road nodes. Finds points by mileage and offset, and
 * the mileage and offset (right positive) of a point. Azimuths are degrees from north, clockwise.
 */
final class RoadDesign {
	final List<tagElementItem> elements = new ArrayList<>();
	final List<tagIntersectItem> intersects = new ArrayList<>();
	final List<tagVtcSectionItem> vtcSections = new ArrayList<>();
	final List<tagBrokenChainItem> chains = new ArrayList<>();
	final List<tagStakeNode> nodes = new ArrayList<>();

	int stakeMode;
	double mileageRange, targetMileage = Double.NaN;
	boolean boundEnabled, useAfterMileage;
	double boundStart, boundEnd;
	/** Angle between the alignment and the last skew line (CalculateMileageAndAngle), degrees. */
	double offsetAngle = 90;

	void clear() {
		elements.clear();
		intersects.clear();
		vtcSections.clear();
		chains.clear();
		nodes.clear();
		targetMileage = Double.NaN;
		offsetAngle = 90;
	}

	boolean hasGeometry() {
		return !elements.isEmpty();
	}

	double startMileage() {
		return elements.get(0).startMileage;
	}

	double endMileage() {
		tagElementItem e = elements.get(elements.size() - 1);
		return e.startMileage + e.length;
	}

	private static double curvature(tagElementItem e, double radius) {
		return radius == 0 ? 0 : e.turn / radius;
	}

	/**
	 * The point at distance s from the start of e: out = {north, east, azimuth}. The curvature
	 * changes linearly along a spiral; a line and an arc have it fixed.
	 */
	static void pointOn(tagElementItem e, double s, double[] out) {
		double az0 = Math.toRadians(e.startAzimuth);
		double k0 = e.type == tagElementItem.LINE ? 0 : curvature(e, e.startRadius);
		double k1 = e.type == tagElementItem.SPIRAL ? curvature(e, e.endRadius) : k0;
		double dk = e.length > 0 ? (k1 - k0) / e.length : 0;
		double n, east;
		if (dk == 0 && k0 == 0) {
			n = e.startNorth + s * Math.cos(az0);
			east = e.startEast + s * Math.sin(az0);
		} else if (dk == 0) {
			n = e.startNorth + (Math.sin(az0 + k0 * s) - Math.sin(az0)) / k0;
			east = e.startEast - (Math.cos(az0 + k0 * s) - Math.cos(az0)) / k0;
		} else {
			// Simpson's rule over the direction of travel
			int steps = 2 * Math.max(4, (int) Math.ceil(Math.abs(s) / 1.0));
			double h = s / steps, sn = 0, se = 0;
			for (int i = 0; i <= steps; i++) {
				double t = i * h, a = az0 + k0 * t + dk * t * t / 2;
				double w = (i == 0 || i == steps) ? 1 : (i % 2 == 1 ? 4 : 2);
				sn += w * Math.cos(a);
				se += w * Math.sin(a);
			}
			n = e.startNorth + sn * h / 3;
			east = e.startEast + se * h / 3;
		}
		out[0] = n;
		out[1] = east;
		out[2] = normDeg(Math.toDegrees(az0 + k0 * s + dk * s * s / 2));
	}

	static double normDeg(double a) {
		a %= 360;
		return a < 0 ? a + 360 : a;
	}

	/** Chains the elements: each starts where the one before ends. */
	eStakeErrorType designElements() {
		if (elements.isEmpty())
			return eStakeErrorType.NO_DATA;
		double[] p = new double[3];
		for (int i = 0; i < elements.size(); i++) {
			tagElementItem e = elements.get(i);
			if (e.length <= 0 || (e.type == tagElementItem.ARC && e.startRadius <= 0))
				return eStakeErrorType.INVALID_DATA;
			if (i > 0) {
				tagElementItem prev = elements.get(i - 1);
				pointOn(prev, prev.length, p);
				e.startNorth = p[0];
				e.startEast = p[1];
				e.startAzimuth = p[2];
				e.startMileage = prev.startMileage + prev.length;
			}
		}
		return eStakeErrorType.SUCCESS;
	}

	/**
	 * Makes the elements from the intersection points: a line to each curve's start tangent point
	 * (tangent length R tan(deflection / 2)), the arc, and a line to the end point.
	 */
	eStakeErrorType designIntersects() {
		if (intersects.size() < 2)
			return eStakeErrorType.NO_DATA;
		double mileage = elements.isEmpty() ? 0 : startMileage();
		List<tagElementItem> made = new ArrayList<>();
		double curN = intersects.get(0).north, curE = intersects.get(0).east, prevT = 0;
		for (int i = 1; i < intersects.size(); i++) {
			tagIntersectItem pi = intersects.get(i), before = intersects.get(i - 1);
			double azIn = Math.atan2(pi.east - before.east, pi.north - before.north);
			double segment = Math.hypot(pi.east - before.east, pi.north - before.north);
			double t = 0, delta = 0;
			boolean curve = i < intersects.size() - 1 && pi.radius > 0;
			if (curve) {
				tagIntersectItem next = intersects.get(i + 1);
				double azOut = Math.atan2(next.east - pi.east, next.north - pi.north);
				delta = Math.IEEEremainder(azOut - azIn, 2 * Math.PI);
				t = pi.radius * Math.tan(Math.abs(delta) / 2);
			}
			double lineLength = segment - prevT - t;
			if (lineLength < -1e-9)
				return eStakeErrorType.INVALID_DATA;
			if (lineLength > 1e-9) {
				made.add(element(tagElementItem.LINE, lineLength, 0, 1, curN, curE, Math.toDegrees(azIn), mileage));
				mileage += lineLength;
			}
			curN = pi.north - t * Math.cos(azIn);
			curE = pi.east - t * Math.sin(azIn);
			if (curve && Math.abs(delta) > 1e-12) {
				double arc = pi.radius * Math.abs(delta);
				tagElementItem a = element(tagElementItem.ARC, arc, pi.radius, delta > 0 ? 1 : -1, curN, curE, Math.toDegrees(azIn), mileage);
				made.add(a);
				mileage += arc;
				double[] p = new double[3];
				pointOn(a, arc, p);
				curN = p[0];
				curE = p[1];
			}
			prevT = t;
		}
		if (made.isEmpty())
			return eStakeErrorType.INVALID_DATA;
		elements.clear();
		elements.addAll(made);
		return eStakeErrorType.SUCCESS;
	}

	private static tagElementItem element(int type, double length, double radius, int turn, double n, double e, double az, double mileage) {
		tagElementItem it = new tagElementItem();
		it.type = type;
		it.length = length;
		it.startRadius = it.endRadius = radius;
		it.turn = turn;
		it.startNorth = n;
		it.startEast = e;
		it.startAzimuth = normDeg(az);
		it.startMileage = mileage;
		return it;
	}

	/** The point at a mileage and offset: out = {north, east, azimuth}; false off the road. */
	boolean pointAt(double mileage, double offset, double[] out) {
		if (!hasGeometry() || Double.isNaN(mileage) || mileage < startMileage() - 1e-6 || mileage > endMileage() + 1e-6)
			return false;
		tagElementItem on = elements.get(elements.size() - 1);
		for (tagElementItem e : elements)
			if (mileage <= e.startMileage + e.length) {
				on = e;
				break;
			}
		pointOn(on, Math.max(0, Math.min(on.length, mileage - on.startMileage)), out);
		double az = Math.toRadians(out[2]);
		out[0] -= offset * Math.sin(az);
		out[1] += offset * Math.cos(az);
		return true;
	}

	/**
	 * The mileage, offset (right positive) and azimuth of the nearest point of the alignment:
	 * out = {mileage, offset, azimuth}; false when the foot of the perpendicular is off the road
	 * or, with a mileage range, outside [from, to].
	 */
	boolean locate(double north, double east, double from, double to, double[] out) {
		if (!hasGeometry())
			return false;
		from = Math.max(from, startMileage());
		to = Math.min(to, endMileage());
		if (from > to)
			return false;
		int samples = (int) Math.min(200000, Math.max(20, Math.ceil((to - from) / 0.5)));
		double step = (to - from) / samples, best = Double.NaN, bestD = Double.MAX_VALUE;
		double[] p = new double[3];
		for (int i = 0; i <= samples; i++) {
			double m = from + i * step;
			pointAt(m, 0, p);
			double d = Math.hypot(north - p[0], east - p[1]);
			if (d < bestD) {
				bestD = d;
				best = m;
			}
		}
		// golden-section search around the nearest sample
		double a = Math.max(from, best - step), b = Math.min(to, best + step), g = (Math.sqrt(5) - 1) / 2;
		for (int i = 0; i < 60 && b - a > 1e-9; i++) {
			double c = b - g * (b - a), d = a + g * (b - a);
			if (dist(north, east, c, p) < dist(north, east, d, p))
				b = d;
			else
				a = c;
		}
		double m = (a + b) / 2;
		pointAt(m, 0, p);
		double az = Math.toRadians(p[2]), dn = north - p[0], de = east - p[1];
		double along = dn * Math.cos(az) + de * Math.sin(az);
		if (Math.abs(along) > 1e-4)
			return false;
		out[0] = m;
		out[1] = de * Math.cos(az) - dn * Math.sin(az);
		out[2] = p[2];
		return true;
	}

	private double dist(double north, double east, double m, double[] p) {
		pointAt(m, 0, p);
		return Math.hypot(north - p[0], east - p[1]);
	}

	/** Locates a point on the mileages the stake mode allows. */
	boolean locate(double north, double east, double[] out) {
		if (stakeMode == eRoadStakeMode.LOCAL_RANGE.swigValue() && !Double.isNaN(targetMileage))
			return locate(north, east, targetMileage - mileageRange, targetMileage + mileageRange, out);
		double from = boundEnabled ? boundStart : -Double.MAX_VALUE, to = boundEnabled ? boundEnd : Double.MAX_VALUE;
		return locate(north, east, from, to, out);
	}

	/**
	 * The design height at a mileage, from the vertical intersection points: straight grades
	 * between them, a parabola of length R |g2 - g1| round each; NaN outside them.
	 */
	double designHeight(double mileage) {
		List<tagVtcSectionItem> v = new ArrayList<>(vtcSections);
		v.sort((x, y) -> Double.compare(x.mileage, y.mileage));
		if (v.size() < 2 || mileage < v.get(0).mileage || mileage > v.get(v.size() - 1).mileage)
			return Double.NaN;
		for (int i = 1; i < v.size() - 1; i++) {
			tagVtcSectionItem p = v.get(i);
			double g1 = grade(v.get(i - 1), p), g2 = grade(p, v.get(i + 1)), l = p.radius * Math.abs(g2 - g1);
			if (l > 0 && Math.abs(mileage - p.mileage) <= l / 2) {
				double x = mileage - (p.mileage - l / 2);
				return p.height - g1 * l / 2 + g1 * x + (g2 - g1) * x * x / (2 * l);
			}
		}
		for (int i = 1; i < v.size(); i++)
			if (mileage <= v.get(i).mileage) {
				tagVtcSectionItem a = v.get(i - 1);
				return a.height + grade(a, v.get(i)) * (mileage - a.mileage);
			}
		return Double.NaN;
	}

	private static double grade(tagVtcSectionItem a, tagVtcSectionItem b) {
		return (b.height - a.height) / (b.mileage - a.mileage);
	}

	/** The chain equations in the order of their back mileage. */
	private List<tagBrokenChainItem> sortedChains() {
		List<tagBrokenChainItem> c = new ArrayList<>(chains);
		c.sort((x, y) -> Double.compare(x.backMileage, y.backMileage));
		return c;
	}

	/** The mileage as labelled after the chain equations (mileage is the running length). */
	double afterMileage(double mileage) {
		double shift = 0;
		for (tagBrokenChainItem c : sortedChains()) {
			double at = c.backMileage - shift;
			if (mileage < at)
				break;
			shift = c.aheadMileage - at;
		}
		return mileage + shift;
	}

	/** The running mileages that carry a label after the chain equations. */
	List<Double> mileagesOfLabel(double label) {
		List<Double> found = new ArrayList<>();
		double shift = 0, segStart = -Double.MAX_VALUE;
		for (tagBrokenChainItem c : sortedChains()) {
			double at = c.backMileage - shift;
			if (label - shift >= segStart && label - shift < at)
				found.add(label - shift);
			segStart = at;
			shift = c.aheadMileage - at;
		}
		if (label - shift >= segStart)
			found.add(label - shift);
		return found;
	}

	/** The design point of a node: coordinates from its mileage and offset, the design height. */
	void fillNode(tagStakeNode node) {
		double[] p = new double[3];
		if (pointAt(node.mileage, node.offset, p)) {
			node.north = p[0];
			node.east = p[1];
			node.azimuth = p[2];
		}
		double h = designHeight(node.mileage);
		if (!Double.isNaN(h))
			node.height = h;
	}
}
