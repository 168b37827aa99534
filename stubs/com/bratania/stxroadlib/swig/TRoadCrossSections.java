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
}
