package com.bratania.project.data;

/**
 * A project point found by ProjectPointManager: its id and name.
 */
public final class FoundPoint {

	private final long mID;
	private final String mName;

	public FoundPoint(long id, String name) {
		mID = id;
		mName = (name == null) ? "" : name;
	}

	public final long getID() { return mID; }
	public final String getName() { return mName; }
}
