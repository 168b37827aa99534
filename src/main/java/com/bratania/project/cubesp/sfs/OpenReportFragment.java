package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The page of the project choice that opens the report of an earlier project.
 */
public class OpenReportFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_openreport;
	}
}
