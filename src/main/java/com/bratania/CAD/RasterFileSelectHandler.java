package com.bratania.CAD;

import com.bratania.cubebasedefs.ActionButtonId;

/** Receives the presses of the CAD pointer's action button. */
public interface RasterFileSelectHandler {

	void onActionButton(ActionButtonId action);
}
