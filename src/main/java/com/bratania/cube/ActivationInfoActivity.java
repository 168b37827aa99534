package com.bratania.cube;

import android.os.Bundle;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.config.LicenseConfig;

/**
 * Shows what the maker needs to issue an activation file for this device: its device id. The
 * user saves it to a file (ActivationFileOpenListener) to send it on.
 */
public class ActivationInfoActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView info = new TextView(this);
		info.setText(LicenseConfig.getInstance(this).getDeviceId());
		setContentView(info);
	}
}
