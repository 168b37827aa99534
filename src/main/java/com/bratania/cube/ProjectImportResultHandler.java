/*
 * Result listener for a project data import. On each result it removes the stored import
 * parameters from ParamsStore, and in onPostResult it runs the optional recalculation task given
 * at construction.
 */
package com.bratania.cube;

import android.content.Intent;

import com.bratania.setting.correct.RecalcAfterImportTask;

import params.ParamsStore;

public final class ProjectImportResultHandler extends com.bratania.cubebasedefs.ui.ActivityResultListener {
	final private ControlPointManager manager;
	/**
	 * Held as a plain Runnable and may be null, in which case nothing runs after the result.
	 */
	final private Runnable afterLoad;

	public ProjectImportResultHandler(ControlPointManager manager, RecalcAfterImportTask afterLoad) {
		this.manager = manager;
		this.afterLoad = afterLoad;
	}

	@Override
	public final void onActivityResult(int requestCode, Intent data) {
		super.onActivityResult(requestCode, data);

		ParamsStore.getInstance().removeParams(
				"mcProjectDataImportActivityParams");
	}

	@Override
	public final void onPostResult(Intent data) {
		if (afterLoad != null) {
			afterLoad.run();
		}
	}
};
