package com.bratania.stxrefsys.refframe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reference frame transformations known to the app. Frames are added with {@link #add};
 * each gets its place in the list as runtime id.
 */
public final class RefFrameRegistry {
	private static final ArrayList<ReferenceFrame> sFrames = new ArrayList<>();

	private RefFrameRegistry() {
	}

	public static synchronized void add(ReferenceFrame frame) {
		frame.runtimeID = sFrames.size();
		sFrames.add(frame);
	}

	public static synchronized ArrayList<ReferenceFrame> getFrameList() {
		return new ArrayList<>(sFrames);
	}

	/** The frames by guid. */
	public static synchronized HashMap<String, ReferenceFrame> getFrameMap() {
		HashMap<String, ReferenceFrame> map = new HashMap<>();
		for (ReferenceFrame f : sFrames)
			map.put(f.guid, f);
		return map;
	}
}
