/*
 * Shows the first data source of a resource array as the current choice. Clicks on it go to
 * DualSetChoiceClickListener, which reaches the array and the view through the static getters.
 */
package com.bratania.device.rtk_setting;

import android.os.Bundle;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;

/**
 * Dual data link screen: the data source of the network side, picked from a list.
 */
public class DualSetActivity extends GeoBaseActivityNoIMUPopups {
	private String[] mChoices;
	private TextView mChoiceView;

	public static String[] getChoices(DualSetActivity activity) {
		return activity.mChoices;
	}

	public static TextView getChoiceView(DualSetActivity activity) {
		return activity.mChoiceView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dual_set);
		mChoices = getResources().getStringArray(R.array.rtkvendor_dual_data_sources);
		mChoiceView = findViewById(R.id.textview_choice);
		// Index 0 needs the resource array to hold at least one entry; an empty array throws here.
		mChoiceView.setText(mChoices[0]);
		mChoiceView.setOnClickListener(new DualSetChoiceClickListener(this));
	}
}
