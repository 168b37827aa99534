// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): a road document, here
// one alignment computed by the road library stand-in (com.pellatec.roadlib.CStakeRoadManage).
package com.bratania.stxroadlib.swig;

import com.pellatec.roadlib.CStakeRoadManage;

import java.util.ArrayList;
import java.util.List;

public class TRoadDoc {
	public long swigCPtr;
	private final List<TRoadAlignment> mAlignments = new ArrayList<>();
	int mAlignmentSel = -1;

	/** A document of the one alignment of road (its design computed). */
	public TRoadDoc(String name, CStakeRoadManage road) {
		swigCPtr = Handles.register(this);
		mAlignments.add(new TRoadAlignment(name, road));
		mAlignmentSel = 0;
	}

	public int getAlignmentCount() {
		return mAlignments.size();
	}

	/** The alignment at index; null out of range. */
	public TRoadAlignment getAlignment(int index) {
		return index >= 0 && index < mAlignments.size() ? mAlignments.get(index) : null;
	}

	/** The selected alignment; null when none is selected. */
	public TRoadAlignment getAlignmentSel() {
		return getAlignment(mAlignmentSel);
	}
}
