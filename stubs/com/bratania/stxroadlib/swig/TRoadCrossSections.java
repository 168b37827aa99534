// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): the cross sections of
// an alignment, one at each station that the road's design points (road nodes) stand on.
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.tagStakeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class TRoadCrossSections {
	public long swigCPtr;
	private final List<TRoadCrossSection> mSections = new ArrayList<>();
	final TRoadAlignment mAlignment;
	int mSel = -1;

	/**
	 * Groups the road's nodes by station; each group is the "Design" profile of its section, its
	 * points at the design height there.
	 */
	TRoadCrossSections(TRoadAlignment alignment) {
		swigCPtr = Handles.register(this);
		mAlignment = alignment;
		TreeMap<Double, List<tagStakeNode>> byStation = new TreeMap<>();
		int count = alignment.mRoad.GetRoadNodeCount();
		for (int i = 0; i < count; i++) {
			tagStakeNode node = new tagStakeNode();
			if (alignment.mRoad.GetRoadNodeItem(i, node))
				byStation.computeIfAbsent(node.mileage, k -> new ArrayList<>()).add(node);
		}
		for (java.util.Map.Entry<Double, List<tagStakeNode>> e : byStation.entrySet()) {
			TRoadCrossSection cs = new TRoadCrossSection(e.getKey());
			TCrossSectionProfile profile = new TCrossSectionProfile("Design");
			for (tagStakeNode n : e.getValue())
				profile.insert(alignment, e.getKey(), n.offset, 0.0, n.name, -1);
			cs.addProfile(profile);
			mSections.add(cs);
		}
		if (!mSections.isEmpty())
			mSel = 0;
	}

	public int getSectionCount() {
		return mSections.size();
	}

	/** The section at index; null out of range. */
	public TRoadCrossSection getSection(int index) {
		return index >= 0 && index < mSections.size() ? mSections.get(index) : null;
	}

	/** The names of the section points (vertex codes) over all sections, in order of first use. */
	java.util.List<String> pointNames() {
		java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
		for (TRoadCrossSection cs : mSections)
			for (int i = 0; i < cs.profileCount(); i++)
				for (TProfileSectionVertex v : cs.getProfile(i).mVertices)
					if (!v.mCode.isEmpty())
						names.add(v.mCode);
		return new ArrayList<>(names);
	}

	/** How many same-name point lines (one per section point name) the sections have. */
	public int getProfileCount() {
		return pointNames().size();
	}

	/** The section point name of line index; null out of range. */
	public String getProfileName(int index) {
		List<String> names = pointNames();
		return index >= 0 && index < names.size() ? names.get(index) : null;
	}

	/**
	 * Fills out with the plane points of the section points named name, one per section in
	 * station order (x NaN where a section lacks it, which breaks the line); outName[0] = name.
	 * The number of points.
	 */
	public int getProfilePoints(TRoadGeometry geometry, String name, TVectorExPt2D out, String[] outName) {
		out.clear();
		outName[0] = name;
		T_CPOINT2D p = new T_CPOINT2D();
		for (TRoadCrossSection cs : mSections) {
			TProfileSectionVertex found = null;
			for (int i = 0; i < cs.profileCount() && found == null; i++)
				for (TProfileSectionVertex v : cs.getProfile(i).mVertices)
					if (v.mCode.equals(name)) {
						found = v;
						break;
					}
			if (found != null && geometry.getPointAtOffset(cs.getChainage(), found.mOffset, p))
				out.add(p.x, p.y);
			else
				out.add(Double.NaN, Double.NaN);
		}
		return out.size;
	}

	/**
	 * Copies to out the points of in that lie in bounds or next to one that does (so the
	 * segments entering and leaving it stay); the others become NaN breaks. The number of points.
	 */
	public int clipPoints(TVectorExPt2D in, T_CRECT2D bounds, TVectorExPt2D out) {
		out.clear();
		for (int i = 0; i < in.size; i++) {
			boolean keep = false;
			for (int k = Math.max(0, i - 1); k <= Math.min(in.size - 1, i + 1); k++)
				keep |= bounds.inside(in.xy[k * 2], in.xy[k * 2 + 1]);
			if (keep)
				out.add(in.xy[i * 2], in.xy[i * 2 + 1]);
			else
				out.add(Double.NaN, Double.NaN);
		}
		return out.size;
	}
}
