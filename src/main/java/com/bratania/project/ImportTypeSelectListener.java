/*
 * Passes the option picked in a choice dialog on to the raster import screen as an ImportAction.
 */
package com.bratania.project;

import com.bratania.FloatMessage.ChoiceCallback;

public final class ImportTypeSelectListener extends ChoiceCallback {
	final ProjectImportRasterImageActivity activity;

	/** Constructor */
	public ImportTypeSelectListener(final ProjectImportRasterImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChoice(boolean success, int which) {
		if (!success) return;
		if (which == -1) return;
		// which is used as the ImportAction ordinal, so the dialog items must follow the enum's
		// order; cancel or -1 does nothing.
		ProjectImportRasterImageActivity.ImportAction ift = ProjectImportRasterImageActivity.ImportAction.values()[which];
		activity.handleImportChoice(ift);
	}

}
