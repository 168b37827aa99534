package com.bratania.engine3d.view;

import android.os.Bundle;

import com.bratania.base.GeoBaseActivityNoIMUPopups;
import com.bratania.cube.v6.R;
import com.bratania.disp3dcad.CADView3DWidget;

/**
 * The screen of the open project's 3D view, started by the 3D view menu command: the CAD 3D view
 * widget, which saves its view settings when the screen is left.
 */
public class View3DActivity extends GeoBaseActivityNoIMUPopups implements ActivityWith3DView {

	private CADView3DWidget mWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view3d_activity);
		mWidget = findViewById(R.id.cad3dWidget);
		mWidget.initialize(this, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mWidget.resumeRendering();
	}

	@Override
	public void onPause() {
		mWidget.pauseRendering();
		mWidget.saveSettings();
		super.onPause();
	}

	public CADView3DWidget getWidget() {
		return mWidget;
	}
}
