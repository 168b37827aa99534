package com.bratania.stxrefsys.grids.geoid;

import java.io.File;
import java.util.Locale;

/**
 * Finds the format of a geoid grid file from its name.
 */
public final class GeoidFormatDetector {
	private GeoidFormatDetector() {
	}

	/** The format of {@code path}: by extension, rs_gmdff_NotValid for a missing or unknown file. */
	public static GeoidFileFormat detect(String path) {
		if (path == null || !new File(path).isFile())
			return GeoidFileFormat.rs_gmdff_NotValid;
		String p = path.toLowerCase(Locale.ENGLISH);
		if (p.endsWith(".ugf"))
			return GeoidFileFormat.rs_gmdff_UniStrongUGF;
		if (p.endsWith(".ggf"))
			return GeoidFileFormat.rs_gmdff_GGF;
		if (p.endsWith(".txt") || p.endsWith(".asc") || p.endsWith(".grd"))
			return GeoidFileFormat.rs_gmdff_ASCII;
		return GeoidFileFormat.rs_gmdff_NotValid;
	}
}
