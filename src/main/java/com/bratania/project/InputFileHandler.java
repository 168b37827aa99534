package com.bratania.project;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/**
 * Import of the code editor: the codes of the chosen file (lines "name,ID,layer", as the editor
 * writes them) are added to the codes being edited.
 */
public final class InputFileHandler extends ActivityResultListener {

	private final ProjectCodeManageActivity activity;
	private final FileSelectParams params;

	public InputFileHandler(ProjectCodeManageActivity activity, FileSelectParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onActivityResult(Intent data) {
		final CodeLibraryItem read = new CodeLibraryItem();
		if (params.path != null && read.load(params.path))
			activity.addCodeItems(read.mCodeArray);
	}
}
