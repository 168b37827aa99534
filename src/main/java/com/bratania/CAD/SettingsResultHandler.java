package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.MiniCadDrawing;

/**
 * Back from the CAD settings: the changes made there are announced together; cancelled settings
 * restore the selection saved before they opened.
 */
public final class SettingsResultHandler extends ActivityResultListener {

	private final EntitiesSelection mSelection;
	private final MiniCadDrawing mDrawing;

	public SettingsResultHandler(final EntitiesSelection selection, final MiniCadDrawing drawing) {
		mSelection = selection;
		mDrawing = drawing;
	}

	@Override
	public void onResultCanceled(final Intent data) {
		mSelection.restoreState();
	}

	@Override
	public void onPostResult(final Intent data) {
		mDrawing.endChanges();
	}
}
