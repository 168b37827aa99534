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
}
