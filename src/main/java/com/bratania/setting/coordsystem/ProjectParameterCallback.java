/*
 * Long-operation callback that commits the project's coordinate-system changes in run. When the
 * operation begins, it returns RESULT_OK and finishes the parameter activity; cancel and error do
 * nothing.
 */
package com.bratania.setting.coordsystem;

import android.app.Activity;
import android.content.Intent;

import com.bratania.base.BaseUtils;
import com.bratania.base.LongOpProgressDialog;
import com.bratania.project.CoordinateSystemManager;

public final class ProjectParameterCallback extends LongOpProgressDialog.LongOpCallback {
	final ProjectParameterActivity activity;
	
	public ProjectParameterCallback(ProjectParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onBegin() {
		// The empty intent carries no extras; the caller only learns RESULT_OK.
		Intent resultIntent = new Intent();
		
		activity.setResult(Activity.RESULT_OK, resultIntent);
		activity.finish();
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void run() {
		CoordinateSystemManager projectCoordSystem = CoordinateSystemManager.getInstance();
		projectCoordSystem.commitChange(activity, ProjectParameterCallback.this, BaseUtils.getMessage(5), null);
	}
}
