// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one profile of a
// cross section, its vertices (offset, elevation, code) and the selected one.
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.tagStakeNode;

import java.util.ArrayList;
import java.util.List;

public class TCrossSectionProfile {
	public long swigCPtr;
	private final String mName;
	final List<TProfileSectionVertex> mVertices = new ArrayList<>();
	int mVertexSel = -1;

	TCrossSectionProfile(String name) {
		swigCPtr = Handles.register(this);
		mName = name;
	}

	/** The wrapper of the profile behind cPtr. */
	public TCrossSectionProfile(long cPtr) {
		TCrossSectionProfile p = Handles.get(cPtr, TCrossSectionProfile.class);
		swigCPtr = cPtr;
		mName = p.mName;
	}

	public String getName() {
		return mName;
	}

	public int getVertexCount() {
		return mVertices.size();
	}

	/** The vertex at index; null out of range. */
	public TProfileSectionVertex getVertex(int index) {
		return index >= 0 && index < mVertices.size() ? mVertices.get(index) : null;
	}

	/**
	 * Adds a vertex at the station dsonAlign, offset right (left at the left side, right
	 * positive), before index (at the end when index is below 0); its elevation is the design
	 * height there. The new vertex becomes the selected one when select.
	 */
	public void addVertex(double dsonAlign, double left, double right, String code, TRoadCrossSections crossSections, boolean select, int index) {
		double offset = right != 0.0 ? right : -left;
		int at = insert(crossSections.mAlignment, dsonAlign, offset, 0.0, code, index);
		if (select)
			mVertexSel = at;
	}

	/** Inserts a vertex whose elevation the road library computes; its index. */
	int insert(TRoadAlignment alignment, double station, double offset, double height, String code, int index) {
		tagStakeNode node = new tagStakeNode();
		TProfileSectionVertex v = new TProfileSectionVertex(code, offset, height);
		if (alignment.mRoad.GetNodeformMileage(station, offset, height, node)) {
			v.mElevation = node.height;
		}
		int at = index < 0 || index > mVertices.size() ? mVertices.size() : index;
		mVertices.add(at, v);
		return at;
	}

	void remove(int index) {
		mVertices.remove(index);
		if (mVertexSel >= mVertices.size())
			mVertexSel = mVertices.size() - 1;
	}
}
