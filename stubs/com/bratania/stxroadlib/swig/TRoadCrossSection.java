// Stands in for the SWIG wrapper of the native road library (stxroadlib, JNI): one cross section of
// a road alignment at its chainage, with its profiles (lists of offset/elevation vertices).
package com.bratania.stxroadlib.swig;

import java.util.ArrayList;
import java.util.List;

import roadlib.SectionType;

public class TRoadCrossSection {
	public long swigCPtr;
	private double mChainage;
	private final List<TCrossSectionProfile> mProfiles = new ArrayList<>();
	int mProfileSel = -1;

	public TRoadCrossSection() {
		swigCPtr = Handles.register(this);
	}

	public TRoadCrossSection(double chainage) {
		this();
		mChainage = chainage;
	}

	/** Chainage of the section, metres. */
	public double d() {
		return mChainage;
	}

	public double getChainage() {
		return mChainage;
	}

	void addProfile(TCrossSectionProfile profile) {
		mProfiles.add(profile);
		if (mProfileSel < 0)
			mProfileSel = 0;
	}

	int profileCount() {
		return mProfiles.size();
	}

	/** Null for a section without profiles. */
	public SectionType getSectionType() {
		return mProfiles.isEmpty() ? SectionType.Null : SectionType.Profiles;
	}

	/** The profile at index; null out of range. */
	public TCrossSectionProfile getProfile(int index) {
		return index >= 0 && index < mProfiles.size() ? mProfiles.get(index) : null;
	}

	/** The selected profile; null when none. */
	public TCrossSectionProfile getProfileSel() {
		return getProfile(mProfileSel);
	}
}
