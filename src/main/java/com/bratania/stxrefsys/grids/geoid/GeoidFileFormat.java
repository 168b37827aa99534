package com.bratania.stxrefsys.grids.geoid;

/**
 * Geoid grid file formats.
 */
public enum GeoidFileFormat {
	rs_gmdff_NotValid,
	rs_gmdff_Auto,
	rs_gmdff_UniStrongUGF,
	rs_gmdff_GGF,
	rs_gmdff_ASCII
}
