package com.bratania.project;

import android.content.Intent;

import com.bratania.base.ssm.FileSelectParams;
import com.bratania.cubebasedefs.ui.ActivityResultListener;

/** Export of the code editor: the codes being edited are written to the chosen (or typed) file. */
public final class ExportFileHandler extends ActivityResultListener {

	private final ProjectCodeManageActivity activity;
	private final FileSelectParams params;

	public ExportFileHandler(ProjectCodeManageActivity activity, FileSelectParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onActivityResult(Intent data) {
		if (params.path != null && !params.path.isEmpty())
			activity.saveCodesToFile(params.path);
	}
}
