package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The page before and after the choice of the georeferencing method.
 */
public class PrologueFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_prologue;
	}
}
