package compat;

import android.content.res.Resources;

import com.bratania.cube.v6.R;

/**
 * Resource lookups that differ between Android versions.
 */
public final class ResourcesHelper {

	private ResourcesHelper() {
	}

	/** The colour a tapped menu entry is highlighted with. */
	public static int getHighlightColor(Resources res) {
		return res.getColor(R.color.highlight, null);
	}
}
