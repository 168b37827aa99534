package com.bratania.stxrefsys.grids.geoid;

import java.io.File;

/**
 * Finds the format of a geoid grid file from its content.
 */
public final class GeoidFormatDetector {
	private GeoidFormatDetector() {
	}

	/**
	 * The format of {@code path}: UGF for a grid that {@link GeoidGrid#read} reads (the only form
	 * this build reads), rs_gmdff_NotValid for a missing, unknown or damaged file.
	 */
	public static GeoidFileFormat detect(String path) {
		if (path == null || !new File(path).isFile())
			return GeoidFileFormat.rs_gmdff_NotValid;
		return GeoidGrid.read(new File(path)) != null ? GeoidFileFormat.rs_gmdff_UniStrongUGF : GeoidFileFormat.rs_gmdff_NotValid;
	}
}
