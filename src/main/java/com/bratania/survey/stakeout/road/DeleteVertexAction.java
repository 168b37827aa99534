package com.bratania.survey.stakeout.road;

import com.bratania.stxroadlib.swig.TCrossSectionProfile;
import com.bratania.stxroadlib.swig.stxroadlibJNI;

/**
 * Run when the user confirms deleting a vertex of the section point list: removes it from the
 * profile and shows the list again.
 */
public class DeleteVertexAction implements Runnable {

	private final RoadSectionPointListActivity mActivity;
	private final TCrossSectionProfile mProfile;
	private final int mIndex;

	public DeleteVertexAction(RoadSectionPointListActivity activity, TCrossSectionProfile profile, int index) {
		mActivity = activity;
		mProfile = profile;
		mIndex = index;
	}

	@Override
	public void run() {
		stxroadlibJNI.TCrossSectionProfile_removeVertex(mProfile.swigCPtr, mProfile, mIndex);
		mActivity.mAdapter.refresh();
		RoadSectionPointListActivity.refreshRoadLibrary(mActivity);
	}
}
