package com.bratania.project.cubesp.sfs;

import com.bratania.survey.mainsurveyactivityclickers.NavigationButtonsClickListener;

/**
 * The side bar buttons of the screw screen.
 */
public class LayerListAdapter extends NavigationButtonsClickListener {

	public LayerListAdapter(CubeSP_SFS_ScrewActivity activity, String screenNameForRestore) {
		super(activity, screenNameForRestore);
	}
}
