package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The page after the georeferencing, before the screwing starts.
 */
public class EpilogueFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_epilogue;
	}
}
