// Stand-in for the road library's JNI entry points (roadLibJNI, native C++ in the product): the
// same calls, computed in Java by RoadDesign and SlopeSurface on objects kept in NativeObjects.
package com.pellatec.roadlib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The road library's entry points: handles stand for the native objects.
 */
public final class roadLibJNI {
	/**
	 * Runs each road-library call in Java. The handle is looked up in NativeObjects as a
	 * RoadDesign, a SlopeSurface or a plain list, and the work is done there. SWIG's native side
	 * reaches its objects through the handles. This stub does not: it ignores the self arguments
	 * and the dPtr, xPtr and rPtr handles, and reads the values from the Java objects passed
	 * instead. The vectors are the reverse: they are reached through vPtr or ptr, and the
	 * VectorInt, VectorNodeNE and VectorNodeText objects passed alongside go unused.
	 */
	private roadLibJNI() {
	}

	private static RoadDesign road(long ptr) {
		return NativeObjects.get(ptr, RoadDesign.class);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> list(long ptr) {
		return NativeObjects.get(ptr, List.class);
	}

	private static <T> boolean add(List<T> list, T item, int index) {
		if (item == null || index < 0 || index > list.size())
			return false;
		list.add(index, item);
		return true;
	}

	private static boolean remove(List<?> list, int index) {
		if (index < 0 || index >= list.size())
			return false;
		list.remove(index);
		return true;
	}

	private static <T> T at(List<T> list, int index) {
		return index < 0 || index >= list.size() ? null : list.get(index);
	}

	private static tagElementItem copy(tagElementItem s) {
		tagElementItem d = new tagElementItem();
		d.type = s.type; d.length = s.length; d.startRadius = s.startRadius; d.endRadius = s.endRadius; d.turn = s.turn;
		d.startNorth = s.startNorth; d.startEast = s.startEast; d.startAzimuth = s.startAzimuth; d.startMileage = s.startMileage;
		return d;
	}

	private static void copyTo(tagElementItem s, tagElementItem d) {
		tagElementItem c = copy(s);
		d.type = c.type; d.length = c.length; d.startRadius = c.startRadius; d.endRadius = c.endRadius; d.turn = c.turn;
		d.startNorth = c.startNorth; d.startEast = c.startEast; d.startAzimuth = c.startAzimuth; d.startMileage = c.startMileage;
	}

	private static tagIntersectItem copy(tagIntersectItem s) {
		tagIntersectItem d = new tagIntersectItem();
		copyTo(s, d);
		return d;
	}

	private static void copyTo(tagIntersectItem s, tagIntersectItem d) {
		d.name = s.name; d.north = s.north; d.east = s.east; d.radius = s.radius;
	}

	private static tagVtcSectionItem copy(tagVtcSectionItem s) {
		tagVtcSectionItem d = new tagVtcSectionItem();
		copyTo(s, d);
		return d;
	}

	private static void copyTo(tagVtcSectionItem s, tagVtcSectionItem d) {
		d.mileage = s.mileage; d.height = s.height; d.radius = s.radius;
	}

	private static tagBrokenChainItem copy(tagBrokenChainItem s) {
		tagBrokenChainItem d = new tagBrokenChainItem();
		copyTo(s, d);
		return d;
	}

	private static void copyTo(tagBrokenChainItem s, tagBrokenChainItem d) {
		d.backMileage = s.backMileage; d.aheadMileage = s.aheadMileage;
	}

	private static tagStakeNode copy(tagStakeNode s) {
		tagStakeNode d = new tagStakeNode();
		copyTo(s, d);
		return d;
	}

	private static void copyTo(tagStakeNode s, tagStakeNode d) {
		d.name = s.name; d.mileage = s.mileage; d.offset = s.offset; d.north = s.north; d.east = s.east;
		d.height = s.height; d.azimuth = s.azimuth;
	}

	private static boolean get(Object item, Runnable copy) {
		if (item == null)
			return false;
		copy.run();
		return true;
	}

	// --- the road manager ---

	public static long new_CStakeRoadManage() { return NativeObjects.register(new RoadDesign()); }
	public static long CStakeRoadManage_SWIGUpcast(long ptr) { return ptr; }
	public static void delete_CStakeRoadManage(long ptr) { NativeObjects.free(ptr); }
	public static void CStakeRoadManage_ClearFile(long ptr, CStakeRoadManage self) { road(ptr).clear(); }

	public static boolean CStakeRoadManage_AddChainItem(long ptr, CStakeRoadManage self, long dPtr, tagBrokenChainItem d) { return d != null && road(ptr).chains.add(copy(d)); }
	public static boolean CStakeRoadManage_AddElementItem__SWIG_0(long ptr, CStakeRoadManage self, long dPtr, tagElementItem d, int index) { return d != null && add(road(ptr).elements, copy(d), index); }
	public static boolean CStakeRoadManage_AddElementItem__SWIG_1(long ptr, CStakeRoadManage self, long dPtr, tagElementItem d) { return d != null && road(ptr).elements.add(copy(d)); }
	public static boolean CStakeRoadManage_AddIntersectItem__SWIG_0(long ptr, CStakeRoadManage self, long dPtr, tagIntersectItem d, int index) { return d != null && add(road(ptr).intersects, copy(d), index); }
	public static boolean CStakeRoadManage_AddIntersectItem__SWIG_1(long ptr, CStakeRoadManage self, long dPtr, tagIntersectItem d) { return d != null && road(ptr).intersects.add(copy(d)); }
	public static boolean CStakeRoadManage_AddRoadNodeItem__SWIG_0(long ptr, CStakeRoadManage self, long dPtr, tagStakeNode d, int index) { return d != null && add(road(ptr).nodes, copy(d), index); }
	public static boolean CStakeRoadManage_AddRoadNodeItem__SWIG_1(long ptr, CStakeRoadManage self, long dPtr, tagStakeNode d) { return d != null && road(ptr).nodes.add(copy(d)); }
	public static boolean CStakeRoadManage_AddVtcSectionItem(long ptr, CStakeRoadManage self, long dPtr, tagVtcSectionItem d) { return d != null && road(ptr).vtcSections.add(copy(d)); }

	public static void CStakeRoadManage_BrokenChainClear(long ptr, CStakeRoadManage self) { road(ptr).chains.clear(); }
	public static void CStakeRoadManage_ElementClear(long ptr, CStakeRoadManage self) { road(ptr).elements.clear(); }
	public static void CStakeRoadManage_IntersectClear(long ptr, CStakeRoadManage self) { road(ptr).intersects.clear(); }
	public static void CStakeRoadManage_VtcSectionClear(long ptr, CStakeRoadManage self) { road(ptr).vtcSections.clear(); }

	public static boolean CStakeRoadManage_DeleteBrokenChainItem(long ptr, CStakeRoadManage self, int i) { return remove(road(ptr).chains, i); }
	public static boolean CStakeRoadManage_DeleteElementItem(long ptr, CStakeRoadManage self, int i) { return remove(road(ptr).elements, i); }
	public static boolean CStakeRoadManage_DeleteIntersectItem(long ptr, CStakeRoadManage self, int i) { return remove(road(ptr).intersects, i); }
	public static boolean CStakeRoadManage_DeleteRoadNodeItem(long ptr, CStakeRoadManage self, int i) { return remove(road(ptr).nodes, i); }
	public static boolean CStakeRoadManage_DeleteVtcSectionItem(long ptr, CStakeRoadManage self, int i) { return remove(road(ptr).vtcSections, i); }

	public static int CStakeRoadManage_GetBrokenChainCount(long ptr, CStakeRoadManage self) { return road(ptr).chains.size(); }
	public static int CStakeRoadManage_GetElementCount(long ptr, CStakeRoadManage self) { return road(ptr).elements.size(); }
	public static int CStakeRoadManage_GetIntersectCount(long ptr, CStakeRoadManage self) { return road(ptr).intersects.size(); }
	public static int CStakeRoadManage_GetRoadNodeCount(long ptr, CStakeRoadManage self) { return road(ptr).nodes.size(); }
	public static int CStakeRoadManage_GetVtcSectionCount(long ptr, CStakeRoadManage self) { return road(ptr).vtcSections.size(); }

	public static boolean CStakeRoadManage_GetBrokenChainItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagBrokenChainItem d) {
		tagBrokenChainItem s = at(road(ptr).chains, i);
		return d != null && get(s, () -> copyTo(s, d));
	}

	public static boolean CStakeRoadManage_GetElementItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagElementItem d) {
		tagElementItem s = at(road(ptr).elements, i);
		return d != null && get(s, () -> copyTo(s, d));
	}

	public static boolean CStakeRoadManage_GetIntersectItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagIntersectItem d) {
		tagIntersectItem s = at(road(ptr).intersects, i);
		return d != null && get(s, () -> copyTo(s, d));
	}

	public static boolean CStakeRoadManage_GetVtcSectionItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagVtcSectionItem d) {
		tagVtcSectionItem s = at(road(ptr).vtcSections, i);
		return d != null && get(s, () -> copyTo(s, d));
	}

	/** The node as stored, with its coordinates and design height from the road. */
	public static boolean CStakeRoadManage_GetRoadNodeItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagStakeNode d) {
		tagStakeNode s = at(road(ptr).nodes, i);
		if (d == null || s == null)
			return false;
		copyTo(s, d);
		road(ptr).fillNode(d);
		return true;
	}

	public static boolean CStakeRoadManage_SetBrokenChainItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagBrokenChainItem d) {
		tagBrokenChainItem s = at(road(ptr).chains, i);
		return d != null && get(s, () -> copyTo(d, s));
	}

	public static boolean CStakeRoadManage_SetElementItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagElementItem d) {
		tagElementItem s = at(road(ptr).elements, i);
		return d != null && get(s, () -> copyTo(d, s));
	}

	public static boolean CStakeRoadManage_SetIntersectItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagIntersectItem d) {
		tagIntersectItem s = at(road(ptr).intersects, i);
		return d != null && get(s, () -> copyTo(d, s));
	}

	public static boolean CStakeRoadManage_SetVtcSectionItem(long ptr, CStakeRoadManage self, int i, long dPtr, tagVtcSectionItem d) {
		tagVtcSectionItem s = at(road(ptr).vtcSections, i);
		return d != null && get(s, () -> copyTo(d, s));
	}

	/** Makes the alignment's geometry from its elements or its intersection points. */
	public static int CStakeRoadManage_DesignCalculate(long ptr, CStakeRoadManage self, int mode) {
		RoadDesign r = road(ptr);
		eStakeErrorType e = mode == eRoadDesignType.INTERSECT.swigValue() ? r.designIntersects() : r.designElements();
		return e.swigValue();
	}

	/**
	 * The mileage at which the skew line through (x, y) of length |offset| meets the alignment
	 * (before the foot of the perpendicular), and the angle between that line and the alignment
	 * there, degrees; the angle is kept as the offset angle. z is a height and takes no part.
	 */
	public static boolean CStakeRoadManage_CalculateMileageAndAngle(long ptr, CStakeRoadManage self, double x, double y, double offset, double z, double[] mileage, double[] angle) {
		RoadDesign r = road(ptr);
		double[] foot = new double[3];
		if (!r.locate(x, y, foot) || Math.abs(offset) < Math.abs(foot[1]) - 1e-9)
			return false;
		double[] p = new double[3];
		double lo = r.startMileage(), hi = foot[0];
		if (Math.hypot(x - pt(r, lo, p)[0], y - p[1]) < Math.abs(offset))
			return false;
		for (int i = 0; i < 100 && hi - lo > 1e-9; i++) {
			double m = (lo + hi) / 2;
			pt(r, m, p);
			if (Math.hypot(x - p[0], y - p[1]) > Math.abs(offset))
				lo = m;
			else
				hi = m;
		}
		double m = (lo + hi) / 2;
		pt(r, m, p);
		double toPoint = Math.toDegrees(Math.atan2(y - p[1], x - p[0]));
		r.offsetAngle = RoadDesign.normDeg(toPoint - p[2]);
		mileage[0] = m;
		angle[0] = r.offsetAngle;
		return true;
	}

	private static double[] pt(RoadDesign r, double m, double[] p) {
		r.pointAt(m, 0, p);
		return p;
	}

	public static double CStakeRoadManage_GetOffsetAngle(long ptr, CStakeRoadManage self) { return road(ptr).offsetAngle; }

	public static boolean CStakeRoadManage_ExportRoadFile(long ptr, CStakeRoadManage self, String path) {
		RoadDesign r = road(ptr);
		try (PrintWriter w = new PrintWriter(new FileWriter(path))) {
			for (tagElementItem e : r.elements)
				w.println(String.format(Locale.ROOT, "E,%d,%.10f,%.10f,%.10f,%d,%.10f,%.10f,%.10f,%.10f", e.type, e.length, e.startRadius, e.endRadius, e.turn, e.startNorth, e.startEast, e.startAzimuth, e.startMileage));
			for (tagIntersectItem i : r.intersects)
				w.println(String.format(Locale.ROOT, "I,%s,%.10f,%.10f,%.10f", i.name.replace(',', ' '), i.north, i.east, i.radius));
			for (tagVtcSectionItem v : r.vtcSections)
				w.println(String.format(Locale.ROOT, "V,%.10f,%.10f,%.10f", v.mileage, v.height, v.radius));
			for (tagBrokenChainItem c : r.chains)
				w.println(String.format(Locale.ROOT, "B,%.10f,%.10f", c.backMileage, c.aheadMileage));
			for (tagStakeNode n : r.nodes)
				w.println(String.format(Locale.ROOT, "N,%s,%.10f,%.10f,%.10f", n.name.replace(',', ' '), n.mileage, n.offset, n.height));
			return !w.checkError();
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads a file that ExportRoadFile wrote; false (and the road left as it was) on a bad line. */
	public static boolean CStakeRoadManage_LoadRoadFile(long ptr, CStakeRoadManage self, String path) {
		RoadDesign read = new RoadDesign();
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split(",", -1);
				switch (f[0]) {
					case "E": {
						tagElementItem e = new tagElementItem();
						e.type = Integer.parseInt(f[1]); e.length = d(f[2]); e.startRadius = d(f[3]); e.endRadius = d(f[4]);
						e.turn = Integer.parseInt(f[5]); e.startNorth = d(f[6]); e.startEast = d(f[7]); e.startAzimuth = d(f[8]); e.startMileage = d(f[9]);
						read.elements.add(e);
						break;
					}
					case "I": {
						tagIntersectItem i = new tagIntersectItem();
						i.name = f[1]; i.north = d(f[2]); i.east = d(f[3]); i.radius = d(f[4]);
						read.intersects.add(i);
						break;
					}
					case "V": {
						tagVtcSectionItem v = new tagVtcSectionItem();
						v.mileage = d(f[1]); v.height = d(f[2]); v.radius = d(f[3]);
						read.vtcSections.add(v);
						break;
					}
					case "B": {
						tagBrokenChainItem c = new tagBrokenChainItem();
						c.backMileage = d(f[1]); c.aheadMileage = d(f[2]);
						read.chains.add(c);
						break;
					}
					case "N": {
						tagStakeNode n = new tagStakeNode();
						n.name = f[1]; n.mileage = d(f[2]); n.offset = d(f[3]); n.height = d(f[4]);
						read.nodes.add(n);
						break;
					}
					case "":
						break;
					default:
						return false;
				}
			}
		} catch (IOException | RuntimeException e) {
			return false;
		}
		RoadDesign r = road(ptr);
		r.clear();
		r.elements.addAll(read.elements);
		r.intersects.addAll(read.intersects);
		r.vtcSections.addAll(read.vtcSections);
		r.chains.addAll(read.chains);
		r.nodes.addAll(read.nodes);
		return true;
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	/** The design's mileage range, or the bound set on it. */
	public static boolean CStakeRoadManage_GetMileageBound(long ptr, CStakeRoadManage self, double[] min, double[] max) {
		RoadDesign r = road(ptr);
		if (!r.hasGeometry())
			return false;
		min[0] = r.boundEnabled ? Math.max(r.boundStart, r.startMileage()) : r.startMileage();
		max[0] = r.boundEnabled ? Math.min(r.boundEnd, r.endMileage()) : r.endMileage();
		return true;
	}

	public static void CStakeRoadManage_SetMileageBound(long ptr, CStakeRoadManage self, boolean enabled, double start, double end) {
		RoadDesign r = road(ptr);
		r.boundEnabled = enabled;
		r.boundStart = Math.min(start, end);
		r.boundEnd = Math.max(start, end);
	}

	/** Centre-line nodes every xSpace metres, and the end. */
	public static boolean CStakeRoadManage_GetNodeList__SWIG_0(long ptr, CStakeRoadManage self, double xSpace, long vPtr, VectorNodeNE v) {
		return nodes(road(ptr), xSpace, 0, null, list(vPtr));
	}

	/** Centre-line nodes every avoid metres inside a rectangle (with their neighbours outside it). */
	public static boolean CStakeRoadManage_GetNodeList__SWIG_1(long ptr, CStakeRoadManage self, long rPtr, tagRect rect, double avoid, long vPtr, VectorNodeNE v) {
		return nodes(road(ptr), avoid, 0, rect, list(vPtr));
	}

	/** Side-line nodes at -ySpace and +ySpace, every xSpace metres. */
	public static boolean CStakeRoadManage_GetAssistRoadNodeList__SWIG_0(long ptr, CStakeRoadManage self, double xSpace, double ySpace, long vPtr, VectorNodeNE v) {
		List<double[]> l = list(vPtr);
		return nodes(road(ptr), xSpace, -ySpace, null, l) & nodes(road(ptr), xSpace, ySpace, null, l);
	}

	/** Side-line nodes at the offset given, every avoid metres inside a rectangle. */
	public static boolean CStakeRoadManage_GetAssistRoadNodeList__SWIG_1(long ptr, CStakeRoadManage self, long rPtr, tagRect rect, double avoid, double offset, long vPtr, VectorNodeNE v) {
		return nodes(road(ptr), avoid, offset, rect, list(vPtr));
	}

	private static boolean nodes(RoadDesign r, double space, double offset, tagRect rect, List<double[]> out) {
		if (!r.hasGeometry() || !(space > 0))
			return false;
		double start = r.startMileage(), end = r.endMileage();
		List<double[]> line = new ArrayList<>();
		for (double m = start; ; m = Math.min(end, m + space)) {
			double[] p = new double[3];
			r.pointAt(m, offset, p);
			line.add(new double[]{p[0], p[1], m, offset});
			if (m >= end)
				break;
		}
		for (int i = 0; i < line.size(); i++)
			if (rect == null || in(rect, line.get(i)) || (i > 0 && in(rect, line.get(i - 1))) || (i + 1 < line.size() && in(rect, line.get(i + 1))))
				out.add(line.get(i));
		return true;
	}

	private static boolean in(tagRect r, double[] p) {
		return p[0] >= r.minNorth && p[0] <= r.maxNorth && p[1] >= r.minEast && p[1] <= r.maxEast;
	}

	/** Nodes across the road at a mileage, every xSpace metres out to the widest road node. */
	public static boolean CStakeRoadManage_GetTransectNodeList(long ptr, CStakeRoadManage self, double mileage, double xSpace, long vPtr, VectorNodeNE v) {
		RoadDesign r = road(ptr);
		double width = xSpace;
		for (tagStakeNode n : r.nodes)
			width = Math.max(width, Math.abs(n.offset));
		return across(r, mileage, xSpace, width, 90, list(vPtr));
	}

	/** Nodes along the skew line at a mileage (at the offset angle), every xSpace metres out to ySpace. */
	public static boolean CStakeRoadManage_GetSkewBridgeNodeList(long ptr, CStakeRoadManage self, double mileage, double xSpace, double ySpace, long vPtr, VectorNodeNE v) {
		RoadDesign r = road(ptr);
		return across(r, mileage, xSpace, ySpace, r.offsetAngle, list(vPtr));
	}

	private static boolean across(RoadDesign r, double mileage, double space, double reach, double angle, List<double[]> out) {
		double[] c = new double[3];
		if (!(space > 0) || !r.pointAt(mileage, 0, c))
			return false;
		double dir = Math.toRadians(c[2] + angle);
		int n = (int) Math.floor(reach / space + 1e-9);
		for (int i = -n; i <= n; i++)
			out.add(new double[]{c[0] + i * space * Math.cos(dir), c[1] + i * space * Math.sin(dir), mileage, i * space});
		return true;
	}

	/** Labels: the mileage at each element's start and at the end, the road nodes' offsets and heights. */
	public static boolean CStakeRoadManage_GetNodeTextList(long ptr, CStakeRoadManage self, long vPtr, VectorNodeText v, boolean longitudinal, boolean transverse, boolean height) {
		RoadDesign r = road(ptr);
		if (!r.hasGeometry())
			return false;
		List<tagNodeText.Values> out = list(vPtr);
		double[] p = new double[3];
		if (longitudinal) {
			List<Double> at = new ArrayList<>();
			for (tagElementItem e : r.elements)
				at.add(e.startMileage);
			at.add(r.endMileage());
			for (double m : at) {
				r.pointAt(m, 0, p);
				out.add(text(p, String.format(Locale.ROOT, "%.3f", r.afterMileage(m))));
			}
		}
		for (tagStakeNode s : r.nodes) {
			tagStakeNode n = copy(s);
			r.fillNode(n);
			p[0] = n.north;
			p[1] = n.east;
			p[2] = n.azimuth;
			if (transverse)
				out.add(text(p, String.format(Locale.ROOT, "%.3f", n.offset)));
			if (height)
				out.add(text(p, String.format(Locale.ROOT, "%.3f", n.height)));
		}
		return true;
	}

	private static tagNodeText.Values text(double[] p, String s) {
		tagNodeText.Values t = new tagNodeText.Values();
		t.north = p[0];
		t.east = p[1];
		t.angle = p[2];
		t.text = s;
		return t;
	}

	/** The point at a mileage and offset; height is added to the design height where there is one. */
	public static boolean CStakeRoadManage_GetNodeformMileage__SWIG_0(long ptr, CStakeRoadManage self, double mileage, double offset, double height, long dPtr, tagStakeNode d) {
		return nodeAt(road(ptr), mileage, offset, height, d);
	}

	/**
	 * As above, the mileage a label after the chain equations; of a label that stands twice, the
	 * second when double_swipe.
	 */
	public static boolean CStakeRoadManage_GetNodeformMileage__SWIG_1(long ptr, CStakeRoadManage self, double mileage, double offset, double height, boolean second, long dPtr, tagStakeNode d) {
		List<Double> at = road(ptr).mileagesOfLabel(mileage);
		if (at.isEmpty())
			return false;
		return nodeAt(road(ptr), at.get(second && at.size() > 1 ? 1 : 0), offset, height, d);
	}

	private static boolean nodeAt(RoadDesign r, double mileage, double offset, double height, tagStakeNode d) {
		double[] p = new double[3];
		if (d == null || !r.pointAt(mileage, offset, p))
			return false;
		double h = r.designHeight(mileage);
		d.mileage = mileage;
		d.offset = offset;
		d.north = p[0];
		d.east = p[1];
		d.azimuth = p[2];
		d.height = Double.isNaN(h) ? height : h + height;
		return true;
	}

	public static void CStakeRoadManage_SetStakeMode(long ptr, CStakeRoadManage self, int mode, double range, double centerNorth, double centerEast) {
		RoadDesign r = road(ptr);
		r.stakeMode = mode;
		r.mileageRange = range;
		double[] at = new double[3];
		r.targetMileage = r.locate(centerNorth, centerEast, -Double.MAX_VALUE, Double.MAX_VALUE, at) ? at[0] : Double.NaN;
	}

	public static int CStakeRoadManage_GetStakeMode(long ptr, CStakeRoadManage self) { return road(ptr).stakeMode; }
	public static double CStakeRoadManage_GetTargetMileage(long ptr, CStakeRoadManage self) { return road(ptr).targetMileage; }

	/**
	 * Where (north, east) lies on the road, and the way to the centre-line point at mileage (NaN:
	 * the one opposite the position): forward along the alignment there and to its right.
	 */
	public static int CStakeRoadManage_StakeCalculate(long ptr, CStakeRoadManage self, double north, double east, double mileage, long dPtr, tagStakeResult d) {
		RoadDesign r = road(ptr);
		if (!r.hasGeometry())
			return eStakeErrorType.NO_DATA.swigValue();
		double[] at = new double[3], t = new double[3];
		if (d == null || !r.locate(north, east, at))
			return eStakeErrorType.OUT_OF_RANGE.swigValue();
		double target = at[0];
		if (!Double.isNaN(mileage)) {
			List<Double> m = r.useAfterMileage ? r.mileagesOfLabel(mileage) : List.of(mileage);
			if (m.isEmpty())
				return eStakeErrorType.OUT_OF_RANGE.swigValue();
			target = m.get(0);
		}
		if (!r.pointAt(target, 0, t))
			return eStakeErrorType.OUT_OF_RANGE.swigValue();
		double az = Math.toRadians(t[2]), dn = t[0] - north, de = t[1] - east;
		d.mileage = r.useAfterMileage ? r.afterMileage(at[0]) : at[0];
		d.offset = at[1];
		d.designHeight = r.designHeight(at[0]);
		d.targetNorth = t[0];
		d.targetEast = t[1];
		d.targetHeight = r.designHeight(target);
		d.azimuth = t[2];
		d.forward = dn * Math.cos(az) + de * Math.sin(az);
		d.right = de * Math.cos(az) - dn * Math.sin(az);
		d.distance = Math.hypot(dn, de);
		return eStakeErrorType.SUCCESS.swigValue();
	}

	/**
	 * Indices of the road nodes on the road (within the mileage bound when set): centre-line ones
	 * (offset 0) when needElement, side ones when needAssistRoad; by mileage then offset when isSorts.
	 */
	public static boolean CStakeRoadManage_GetValidIndexList__SWIG_0(long ptr, CStakeRoadManage self, long vPtr, VectorInt v, boolean needElement, boolean needAssistRoad, boolean isSorts) {
		RoadDesign r = road(ptr);
		List<Integer> out = list(vPtr);
		if (!r.hasGeometry())
			return false;
		double[] min = new double[1], max = new double[1];
		CStakeRoadManage_GetMileageBound(ptr, self, min, max);
		List<Integer> found = new ArrayList<>();
		for (int i = 0; i < r.nodes.size(); i++) {
			tagStakeNode n = r.nodes.get(i);
			boolean centre = Math.abs(n.offset) < 0.001;
			if (n.mileage >= min[0] - 1e-6 && n.mileage <= max[0] + 1e-6 && (centre ? needElement : needAssistRoad))
				found.add(i);
		}
		if (isSorts)
			found.sort((a, b) -> {
				tagStakeNode x = r.nodes.get(a), y = r.nodes.get(b);
				int c = Double.compare(x.mileage, y.mileage);
				return c != 0 ? c : Double.compare(x.offset, y.offset);
			});
		out.addAll(found);
		return true;
	}

	public static boolean CStakeRoadManage_GetValidIndexList__SWIG_1(long ptr, CStakeRoadManage self, long vPtr, VectorInt v, boolean needElement, boolean isSorts) { return CStakeRoadManage_GetValidIndexList__SWIG_0(ptr, self, vPtr, v, needElement, true, isSorts); }
	public static boolean CStakeRoadManage_GetValidIndexList__SWIG_2(long ptr, CStakeRoadManage self, long vPtr, VectorInt v, boolean needElement) { return CStakeRoadManage_GetValidIndexList__SWIG_0(ptr, self, vPtr, v, needElement, true, true); }
	public static boolean CStakeRoadManage_GetValidIndexList__SWIG_3(long ptr, CStakeRoadManage self, long vPtr, VectorInt v) { return CStakeRoadManage_GetValidIndexList__SWIG_0(ptr, self, vPtr, v, true, true, true); }

	public static double CStakeRoadManage_getAfterMileage(long ptr, CStakeRoadManage self, double mileage) { return road(ptr).afterMileage(mileage); }

	public static double CStakeRoadManage_getElementLastAzimuth(long ptr, CStakeRoadManage self, int index) {
		tagElementItem e = at(road(ptr).elements, index);
		if (e == null)
			return Double.NaN;
		double[] p = new double[3];
		RoadDesign.pointOn(e, e.length, p);
		return p[2];
	}

	public static double CStakeRoadManage_getVtcSectionDesignHeight(long ptr, CStakeRoadManage self, double mileage) { return road(ptr).designHeight(mileage); }
	public static boolean CStakeRoadManage_isDoubleMileage(long ptr, CStakeRoadManage self, double mileage) { return road(ptr).mileagesOfLabel(mileage).size() > 1; }
	public static boolean CStakeRoadManage_isUseBrokenChainAfterMileage(long ptr, CStakeRoadManage self) { return road(ptr).useAfterMileage; }
	public static void CStakeRoadManage_setUseBrokenChainAfterMileage(long ptr, CStakeRoadManage self, boolean use) { road(ptr).useAfterMileage = use; }

	// --- the slope manager ---

	private static SlopeSurface slope(long ptr) {
		return NativeObjects.get(ptr, SlopeSurface.class);
	}

	public static long new_CStakeSlopeManage() { return NativeObjects.register(new SlopeSurface()); }
	public static void delete_CStakeSlopeManage(long ptr) { NativeObjects.free(ptr); }
	public static boolean CStakeSlopeManage_StakeCalculate(long ptr, CStakeSlopeManage self, double x, double y, double mileage, long dPtr, tagStakeResult d) { return slope(ptr).stake(x, y, d); }
	public static boolean CStakeSlopeManage_addTriangleItem(long ptr, CStakeSlopeManage self, long dPtr, tagTriangleItem d) { return d != null && slope(ptr).triangles.add(SlopeSurface.copy(d)); }
	public static void CStakeSlopeManage_clearTriangle(long ptr, CStakeSlopeManage self) { slope(ptr).triangles.clear(); }
	public static boolean CStakeSlopeManage_deleteTriangleItem(long ptr, CStakeSlopeManage self, int i) { return remove(slope(ptr).triangles, i); }
	public static int CStakeSlopeManage_getTriangleCount(long ptr, CStakeSlopeManage self) { return slope(ptr).triangles.size(); }

	public static boolean CStakeSlopeManage_getTriangleItem(long ptr, CStakeSlopeManage self, int i, long dPtr, tagTriangleItem d) {
		tagTriangleItem s = at(slope(ptr).triangles, i);
		return d != null && get(s, () -> SlopeSurface.copyTo(s, d));
	}

	public static boolean CStakeSlopeManage_setTriangleItem(long ptr, CStakeSlopeManage self, int i, long dPtr, tagTriangleItem d) {
		tagTriangleItem s = at(slope(ptr).triangles, i);
		return d != null && get(s, () -> SlopeSurface.copyTo(d, s));
	}

	public static void CStakeSlopeManage_loadTriangleFile(long ptr, CStakeSlopeManage self, String path) { slope(ptr).load(path); }
	public static void CStakeSlopeManage_setDatumPalne(long ptr, CStakeSlopeManage self, long dPtr, tagDatumPalne d) { slope(ptr).setDatum(d); }

	// --- the vectors ---

	public static long new_VectorInt__SWIG_0() { return NativeObjects.register(new ArrayList<Integer>()); }
	public static long new_VectorInt__SWIG_1(long n) { return NativeObjects.register(new ArrayList<>(java.util.Collections.nCopies((int) n, 0))); }
	public static void delete_VectorInt(long ptr) { NativeObjects.free(ptr); }
	public static void VectorInt_add(long ptr, VectorInt self, int x) { VectorInt_list(ptr).add(x); }
	/**
	 * Returns the size. SWIG's std::vector wrapper returns std::vector::capacity here, which can
	 * be larger than the size. VectorInt_reserve, whose body is empty in this stub, raises that
	 * capacity on a real std::vector.
	 */
	public static long VectorInt_capacity(long ptr, VectorInt self) { return VectorInt_list(ptr).size(); }
	public static void VectorInt_clear(long ptr, VectorInt self) { VectorInt_list(ptr).clear(); }
	public static int VectorInt_get(long ptr, VectorInt self, int i) { return VectorInt_list(ptr).get(i); }
	public static boolean VectorInt_isEmpty(long ptr, VectorInt self) { return VectorInt_list(ptr).isEmpty(); }
	public static void VectorInt_reserve(long ptr, VectorInt self, long n) { }
	public static void VectorInt_set(long ptr, VectorInt self, int i, int val) { VectorInt_list(ptr).set(i, val); }
	public static long VectorInt_size(long ptr, VectorInt self) { return VectorInt_list(ptr).size(); }

	private static List<Integer> VectorInt_list(long ptr) {
		return list(ptr);
	}

	private static List<double[]> nodeList(long ptr) {
		return list(ptr);
	}

	public static long new_VectorNodeNE__SWIG_0() { return NativeObjects.register(new ArrayList<double[]>()); }

	public static long new_VectorNodeNE__SWIG_1(long n) {
		List<double[]> l = new ArrayList<>();
		for (long i = 0; i < n; i++)
			l.add(new double[4]);
		return NativeObjects.register(l);
	}

	public static void delete_VectorNodeNE(long ptr) { NativeObjects.free(ptr); }
	public static void VectorNodeNE_add(long ptr, VectorNodeNE self, long xPtr, tagNodeNE x) { nodeList(ptr).add(x.v.clone()); }
	/**
	 * As in VectorInt_capacity, this returns the size, not std::vector's capacity, and the empty
	 * VectorNodeNE_reserve does not change it.
	 */
	public static long VectorNodeNE_capacity(long ptr, VectorNodeNE self) { return nodeList(ptr).size(); }
	public static void VectorNodeNE_clear(long ptr, VectorNodeNE self) { nodeList(ptr).clear(); }
	/** A handle of the element itself, so that the wrapper made for it shares its values. */
	public static long VectorNodeNE_get(long ptr, VectorNodeNE self, int i) { return NativeObjects.register(nodeList(ptr).get(i)); }
	public static boolean VectorNodeNE_isEmpty(long ptr, VectorNodeNE self) { return nodeList(ptr).isEmpty(); }
	public static void VectorNodeNE_reserve(long ptr, VectorNodeNE self, long n) { }
	public static void VectorNodeNE_set(long ptr, VectorNodeNE self, int i, long xPtr, tagNodeNE x) { nodeList(ptr).set(i, x.v.clone()); }
	public static long VectorNodeNE_size(long ptr, VectorNodeNE self) { return nodeList(ptr).size(); }

	private static List<tagNodeText.Values> textList(long ptr) {
		return list(ptr);
	}

	public static long new_VectorNodeText__SWIG_0() { return NativeObjects.register(new ArrayList<tagNodeText.Values>()); }

	public static long new_VectorNodeText__SWIG_1(long n) {
		List<tagNodeText.Values> l = new ArrayList<>();
		for (long i = 0; i < n; i++)
			l.add(new tagNodeText.Values());
		return NativeObjects.register(l);
	}

	public static void delete_VectorNodeText(long ptr) { NativeObjects.free(ptr); }
	public static void VectorNodeText_add(long ptr, VectorNodeText self, long xPtr, tagNodeText x) { textList(ptr).add(x.v.copy()); }
	/**
	 * As in VectorInt_capacity, this returns the size, not std::vector's capacity, and the empty
	 * VectorNodeText_reserve does not change it.
	 */
	public static long VectorNodeText_capacity(long ptr, VectorNodeText self) { return textList(ptr).size(); }
	public static void VectorNodeText_clear(long ptr, VectorNodeText self) { textList(ptr).clear(); }
	/** A handle of the element itself, so that the wrapper made for it shares its values. */
	public static long VectorNodeText_get(long ptr, VectorNodeText self, int i) { return NativeObjects.register(textList(ptr).get(i)); }
	public static boolean VectorNodeText_isEmpty(long ptr, VectorNodeText self) { return textList(ptr).isEmpty(); }
	public static void VectorNodeText_reserve(long ptr, VectorNodeText self, long n) { }
	public static void VectorNodeText_set(long ptr, VectorNodeText self, int i, long xPtr, tagNodeText x) { textList(ptr).set(i, x.v.copy()); }
	public static long VectorNodeText_size(long ptr, VectorNodeText self) { return textList(ptr).size(); }
}
