package com.bratania.project.cubesp.sfs;

import com.bratania.cube.v6.R;

/**
 * The first page of the wizard, where the operator starts the work.
 */
public class LoginFragment extends TextPageFragment {

	@Override
	int getTextRes() {
		return R.string.cubesp_sfs_page_login;
	}
}
