package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The last page, where the project is closed.
 */
public class FinalizeFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_finalize;
	}
}
