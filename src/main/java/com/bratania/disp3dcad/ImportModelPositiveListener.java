package com.bratania.disp3dcad;

import android.content.DialogInterface;

/** OK of the prompt to import the remembered 3D model: the view shows it. */
public class ImportModelPositiveListener implements DialogInterface.OnClickListener {

	private final CADView3DWidget mWidget;

	public ImportModelPositiveListener(CADView3DWidget widget) {
		mWidget = widget;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		mWidget.showModel3d();
	}
}
