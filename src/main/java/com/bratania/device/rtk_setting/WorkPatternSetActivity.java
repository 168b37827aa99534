package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.cube.v6.R;

/**
 * Screen that chooses the receiver work mode: the grid of the RTK settings menu
 * (RtkSettingMenuController) of the configured receiver, whose entries open the mode screens.
 */
public class WorkPatternSetActivity extends ActivityWithTopDeviceBar implements AdapterView.OnItemClickListener {

	private RtkSettingMenuController mMenu;
	private GridView mGrid;

	public WorkPatternSetActivity() {
		ContentViewId = R.layout.activity_work_pattern_set;
	}

	@Override
	public void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		mMenu = new RtkSettingMenuController(this);
		mGrid = findViewById(R.id.gridview);
		mGrid.setOnItemClickListener(this);
	}

	/** The grid is built again each time it shows, with the current work mode marked. */
	@Override
	public void onResume() {
		super.onResume();
		if (mMenu != null)
			mGrid.setAdapter(mMenu.buildMenuAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!mMenu.isRapidClick())
			mMenu.executeMenuItem(position);
	}
}
