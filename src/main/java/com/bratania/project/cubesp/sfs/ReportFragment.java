package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The page after the screwing, which leads to the closing of the project.
 */
public class ReportFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_report;
	}
}
