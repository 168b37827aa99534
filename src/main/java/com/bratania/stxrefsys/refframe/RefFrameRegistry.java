package com.bratania.stxrefsys.refframe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reference frame transformations known to the app. This build defines none, so both
 * listings are empty.
 */
public final class RefFrameRegistry {

	private RefFrameRegistry() {
	}

	public static ArrayList<ReferenceFrame> getFrameList() {
		return new ArrayList<>();
	}

	/** The frames by guid. */
	public static HashMap<String, ReferenceFrame> getFrameMap() {
		return new HashMap<>();
	}
}
