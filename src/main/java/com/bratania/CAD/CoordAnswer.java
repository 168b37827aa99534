package com.bratania.CAD;

import com.bratania.CAD.COGO.CogoSession;
import com.bratania.FloatKeyboard.Coord3DListener;
import com.bratania.cubebasedefs.Point3D;

/** Hands the coordinate typed for a COGO command to the CAD view's running command. */
public class CoordAnswer extends Coord3DListener {

	private final DrawPanelViewCAD mView;

	public CoordAnswer(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onCoordinate(final Point3D pt) {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onCoordinateEntered(pt);
		mView.postInvalidate();
	}

	@Override
	public void onCancel() {
		final CogoSession cogo = mView.getCurrCogo();
		if (cogo != null)
			cogo.onInputCancelled();
	}
}
