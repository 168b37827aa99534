/*
 * Makes the layer picked in the layer screen the current one in the CAD view's drawing data, and
 * redraws the view in onPostResult.
 */
package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cube.CADLayersActivity;
import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

/** Back from choosing a layer: it becomes the layer new entities are drawn on. */
public final class LayersSelectionResultHandler extends ActivityResultListener {

	private final DrawPanelViewCAD mView;

	public LayersSelectionResultHandler(final DrawPanelViewCAD view) {
		mView = view;
	}

	@Override
	public void onResultOk(final Intent data) {
		// A missing intent or extra both give -1, so the check below reads them as no layer
		// chosen.
		final long layerId = (data != null) ? data.getLongExtra(CADLayersActivity.EXTRA_LONG_LAYERID, -1L) : -1L;
		final CADProjectData cad = mView.m_oMiniCAD;
		// With no drawing data loaded the choice is dropped, and the current layer stays as it
		// was.
		if ((layerId >= 0) && (cad != null)) {
			cad.getLayerManager().setCurrentLayerId(layerId);
		}
	}

	@Override
	public void onPostResult(final Intent data) {
		mView.refresh(Scr2MapRefreshReason.DirtyRefresh);
	}
}
