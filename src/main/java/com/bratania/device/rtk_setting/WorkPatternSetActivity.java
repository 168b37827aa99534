package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.widget.GridView;

import com.bratania.base.ActivityWithTopDeviceBar;
import com.bratania.cube.v6.R;

/**
 * Screen that chooses the receiver work mode: under the device bar, the grid of the RTK settings
 * menu of the configured receiver (RtkSettingMenuController: its work modes, the used one marked,
 * NMEA options, stop recording while the receiver records, ...); a tap runs the entry.
 */
public class WorkPatternSetActivity extends ActivityWithTopDeviceBar {

	private RtkSettingMenuController mMenu;
	private GridView mGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ContentViewId = R.layout.activity_work_pattern_set;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void InitUIEx(Bundle savedInstanceState) {
		super.InitUIEx(savedInstanceState);
		mMenu = new RtkSettingMenuController(this);
		mGrid = findViewById(R.id.grid);
		mGrid.setOnItemClickListener((parent, view, position, id) -> {
			if (!mMenu.isRapidClick())
				mMenu.executeMenuItem(position);
		});
	}

	/** The entries follow the receiver's state (its work mode, whether it records). */
	@Override
	public void onResume() {
		super.onResume();
		mGrid.setAdapter(mMenu.buildMenuAdapter());
	}
}
