// Stands in for the JNI entry points of the native road library (stxroadlib): the setters of
// TDiscretizeParams, which store into the Java object, and the cross section calls, which act on
// the objects behind the handles (see Handles).
package com.bratania.stxroadlib.swig;

public class stxroadlibJNI {
	public static void TDiscretizeParams_arcStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.arcStepMeters = v; }
	public static void TDiscretizeParams_parabolicStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.parabolicStepMeters = v; }
	public static void TDiscretizeParams_clothoidStepMeters_set(long cPtr, TDiscretizeParams p, double v) { p.clothoidStepMeters = v; }
	public static void TDiscretizeParams_minArcSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minArcSteps = v; }
	public static void TDiscretizeParams_maxArcSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxArcSteps = v; }
	public static void TDiscretizeParams_minParabolicSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minParabolicSteps = v; }
	public static void TDiscretizeParams_maxParabolicSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxParabolicSteps = v; }
	public static void TDiscretizeParams_minClothoidSteps_set(long cPtr, TDiscretizeParams p, int v) { p.minClothoidSteps = v; }
	public static void TDiscretizeParams_maxClothoidSteps_set(long cPtr, TDiscretizeParams p, int v) { p.maxClothoidSteps = v; }

	private static TCrossSectionProfile profile(long cPtr) { return Handles.get(cPtr, TCrossSectionProfile.class); }
	private static TProfileSectionVertex vertex(long cPtr) { return Handles.get(cPtr, TProfileSectionVertex.class); }
	private static TRoadCrossSection section(long cPtr) { return Handles.get(cPtr, TRoadCrossSection.class); }

	/** Index of the selected vertex, -1 when none. */
	public static int TCrossSectionProfile_getVertexSelIndex(long cPtr, TCrossSectionProfile p) { return profile(cPtr).mVertexSel; }
	/** The selected vertex's pointer, 0 when none. */
	public static long TCrossSectionProfile_getVertexSel(long cPtr, TCrossSectionProfile p) {
		TProfileSectionVertex v = profile(cPtr).getVertex(profile(cPtr).mVertexSel);
		return v == null ? 0L : v.swigCPtr;
	}
	/** Selects the vertex at index (none when out of range); its pointer, 0 when none. */
	public static long TCrossSectionProfile_setVertexSel(long cPtr, TCrossSectionProfile p, int index) {
		TCrossSectionProfile pr = profile(cPtr);
		pr.mVertexSel = index >= 0 && index < pr.mVertices.size() ? index : -1;
		return TCrossSectionProfile_getVertexSel(cPtr, p);
	}
	public static void TCrossSectionProfile_removeVertex(long cPtr, TCrossSectionProfile p, int index) { profile(cPtr).remove(index); }
	public static void TCrossSectionProfile_removeAllVertices(long cPtr, TCrossSectionProfile p) {
		profile(cPtr).mVertices.clear();
		profile(cPtr).mVertexSel = -1;
	}
	public static void TProfileSectionVertex_setCode(long cPtr, TProfileSectionVertex v, String code) { vertex(cPtr).mCode = code == null ? "" : code; }
	public static void TProfileSectionVertex_setOffset(long cPtr, TProfileSectionVertex v, double offset) { vertex(cPtr).mOffset = offset; }
	public static void TProfileSectionVertex_setElevation(long cPtr, TProfileSectionVertex v, double elevation) { vertex(cPtr).mElevation = elevation; }
	/** Index of the selected cross section, -1 when none. */
	public static int TRoadCrossSections_SectionSelected(long cPtr, TRoadCrossSections s) { return Handles.get(cPtr, TRoadCrossSections.class).mSel; }
	public static int TRoadCrossSection_profileCount(long cPtr, TRoadCrossSection s) { return section(cPtr).profileCount(); }
	/** Selects the profile at index (none when out of range); its pointer, 0 when none. */
	public static long TRoadCrossSection_setProfileSel__SWIG_0(long cPtr, TRoadCrossSection s, int index) {
		TRoadCrossSection cs = section(cPtr);
		cs.mProfileSel = index >= 0 && index < cs.profileCount() ? index : -1;
		TCrossSectionProfile pr = cs.getProfileSel();
		return pr == null ? 0L : pr.swigCPtr;
	}

	public static void T_CRECT2D_Set(long cPtr, T_CRECT2D r, double xMin, double yMin, double xMax, double yMax) {
		r.xMin = xMin;
		r.yMin = yMin;
		r.xMax = xMax;
		r.yMax = yMax;
	}
	public static double T_CRECT2D_xMin_get(long cPtr, T_CRECT2D r) { return r.xMin; }
	public static double T_CRECT2D_yMin_get(long cPtr, T_CRECT2D r) { return r.yMin; }
	public static double T_CRECT2D_xMax_get(long cPtr, T_CRECT2D r) { return r.xMax; }
	public static double T_CRECT2D_yMax_get(long cPtr, T_CRECT2D r) { return r.yMax; }
	/** Whether (x, y) lies in the rectangle grown by margin. */
	public static boolean T_CRECT2D_InRect__SWIG_0(long cPtr, T_CRECT2D r, double x, double y, double margin) {
		T_CPOINT2D p = new T_CPOINT2D();
		p.set(x, y);
		return r.containsPoint(p, margin);
	}
	public static void T_CPOINT2D_CopyFrom(long cPtr, T_CPOINT2D to, long fromPtr, T_CPOINT2D from) { to.set(from.x, from.y); }
	public static int TRoadDoc_getAlignmentSelIndex(long cPtr, TRoadDoc doc) { return Handles.get(cPtr, TRoadDoc.class).mAlignmentSel; }
	public static void TVectorExPt2D_totalClear(long cPtr, TVectorExPt2D v) { v.clear(); }
	public static void TVectorExPt2DNoVTable_totalClear(long cPtr, TVectorExPt2DNoVTable v) { v.clear(); }
	/** out = the point at index of the list. */
	public static void TVectorExPt2D_noAllocAt(long cPtr, TVectorExPt2D v, int index, long outPtr, T_CPOINT2D out) { v.getAt(index, out); }
	public static int TRoadGeometry_objectCount(long cPtr, TRoadGeometry g) { return g.objectCount(); }
	/** The colour index of the section point line name: its place among the selected alignment's point names. */
	public static void TRoadDoc_getAttributes(long cPtr, TRoadDoc doc, String name, long attrPtr, SProfileAttributes attr) {
		TRoadAlignment a = doc.getAlignmentSel();
		attr.mColorIndex = a == null ? 0 : Math.max(0, a.getCrossSections().pointNames().indexOf(name));
	}
	public static int SProfileAttributes_m_ColorIndex_get(long cPtr, SProfileAttributes attr) { return attr.mColorIndex; }
	/** left[0], right[0] = the smallest and largest offset of the section's points (0 with none). */
	public static void TRoadCrossSection_getHorizontalExtents(long cPtr, TRoadCrossSection s, double[] left, double[] right) {
		TRoadCrossSection cs = section(cPtr);
		double l = 0.0, r = 0.0;
		boolean any = false;
		for (int i = 0; i < cs.profileCount(); i++)
			for (TProfileSectionVertex v : cs.getProfile(i).mVertices) {
				l = any ? Math.min(l, v.mOffset) : v.mOffset;
				r = any ? Math.max(r, v.mOffset) : v.mOffset;
				any = true;
			}
		left[0] = l;
		right[0] = r;
	}
}
