package com.bratania.cube;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.base.ssm.FileSelectorDialog;
import com.bratania.cube.config.LicenseConfig;
import com.bratania.cube.v6.R;

/**
 * Shows what the maker needs to issue an activation file for this device: its device id. The
 * user saves it to a file (ActivationFileOpenListener) to send it on.
 */
public class ActivationInfoActivity extends GeoBaseActivityNoIMUPopups {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(this);
		info.setText(LicenseConfig.getInstance(this).getDeviceId());
		root.addView(info);
		Button save = new Button(this);
		save.setText(R.string.button_save);
		save.setOnClickListener(v -> {
			FileSelectionParams fsp = new FileSelectionParams();
			fsp.path = CubeApplication.appFolderOf(this);
			fsp.enableNameEdit = true;
			fsp.handler = new ActivationFileOpenListener(this, fsp);
			FileSelectorDialog.getInstance().show(this, fsp);
		});
		root.addView(save);
		setContentView(root);
	}
}
