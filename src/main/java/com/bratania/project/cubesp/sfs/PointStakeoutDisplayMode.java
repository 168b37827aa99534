package com.bratania.project.cubesp.sfs;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.bratania.cube.v6.R;

/**
 * The move menu of the screw screen: move the points chosen, or all points not screwed yet.
 */
public final class PointStakeoutDisplayMode implements PopupMenu.OnMenuItemClickListener {

	private final CubeSP_SFS_ScrewActivity mActivity;

	public PointStakeoutDisplayMode(CubeSP_SFS_ScrewActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menuItem_moveselected)
			mActivity.requestStep(ScrewWizard.Step.FR_SCREW_MOVESELECTED_GETPOINTS);
		else if (item.getItemId() == R.id.menuItem_moveall)
			mActivity.requestStep(ScrewWizard.Step.FR_SCREW_MOVEALLUNSCREWED_GETPOINTS);
		else
			return false;
		return true;
	}
}
