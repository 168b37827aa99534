package com.bratania.disp3dcad;

import android.content.DialogInterface;

/** Cancel of the prompt to import the remembered 3D model: the model stays hidden. */
public class ImportModelNegativeListener implements DialogInterface.OnClickListener {

	private final CADView3DWidget mWidget;

	public ImportModelNegativeListener(CADView3DWidget widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mWidget.hideModel3d();
	}
}
