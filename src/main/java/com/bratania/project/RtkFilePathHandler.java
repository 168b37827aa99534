/*
 * Shows the chosen file path once the file picker returns. The path is read from the shared
 * FileSelectionParams, not from the result Intent. A null or empty path leaves the text view
 * unchanged.
 */
package com.bratania.project;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectionParams;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

public final class RtkFilePathHandler extends ActivityResultListener {

	final ProjectImportRtkFileActivity activity;
	final FileSelectionParams fileSelectionParams;

	public RtkFilePathHandler(ProjectImportRtkFileActivity parent, FileSelectionParams fileSelectionParams) {
		activity = parent;
		this.fileSelectionParams = fileSelectionParams;
	}

	@Override
	public void onActivityResult(Intent data) {
		String filePath = fileSelectionParams.path;
		if (filePath != null && !filePath.isEmpty()) {
			activity.setTextViewText(R.ViewIds.textView_RTK_File_Path, filePath);
		}
	}
}
