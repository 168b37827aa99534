package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;
import com.bratania.survey.DrawPanelViewBase;

/** Back from editing the layers: the CAD view is drawn again with the layers as they are now. */
public final class LayersResultHandler extends ActivityResultListener {

	private final ActivityNewCAD mActivity;

	public LayersResultHandler(final ActivityNewCAD activity) {
		mActivity = activity;
	}

	@Override
	public void onPostResult(final Intent data) {
		final DrawPanelViewBase view = mActivity.getDrawPanelView();
		if (view != null) {
			view.refresh(Scr2MapRefreshReason.DirtyRefresh);
		}
	}
}
