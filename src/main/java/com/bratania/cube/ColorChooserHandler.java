package com.bratania.cube;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultHandler;
import com.bratania.dxflibjava.dxf.DxfLayer;

/**
 * Gives the focused layer of the external layers screen the colour (COLORACI extra) picked in
 * ChooseCADColorActivity.
 */
public final class ColorChooserHandler extends ActivityResultHandler {

	private final ExternalCADLayersActivity activity;

	public ColorChooserHandler(ExternalCADLayersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Intent data) {
		DxfLayer layer = ExternalCADLayersActivity.getFocusedLayer(activity);
		if (data == null || layer == null)
			return;
		int aci = data.getIntExtra("COLORACI", -1);
		if (aci < 0)
			return;
		layer.setColor(aci);
		activity.refreshLayerList();
	}
}
