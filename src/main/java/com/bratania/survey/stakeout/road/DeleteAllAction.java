package com.bratania.survey.stakeout.road;

import com.bratania.stxroadlib.swig.TCrossSectionProfile;
import com.bratania.stxroadlib.swig.stxroadlibJNI;

/**
 * Run when the user confirms deleting all vertices of the section point list's profile.
 */
public class DeleteAllAction implements Runnable {

	private final RoadSectionPointListActivity mActivity;
	private final TCrossSectionProfile mProfile;

	public DeleteAllAction(RoadSectionPointListActivity activity, TCrossSectionProfile profile) {
		mActivity = activity;
		mProfile = profile;
	}

	@Override
	public void run() {
		stxroadlibJNI.TCrossSectionProfile_removeAllVertices(mProfile.swigCPtr, mProfile);
		mActivity.mAdapter.refresh();
		RoadSectionPointListActivity.refreshRoadLibrary(mActivity);
	}
}
