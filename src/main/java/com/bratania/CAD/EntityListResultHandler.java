package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;
import com.bratania.cubeminicad.MiniCadDrawing;

/**
 * Back from the entity list: the changes made there are announced together; a cancelled list
 * restores the selection saved before it opened.
 */
public class EntityListResultHandler extends ActivityResultListener {

	private final EntitiesSelection mSelection;
	private final MiniCadDrawing mDrawing;

	public EntityListResultHandler(final EntitiesSelection selection, final MiniCadDrawing drawing) {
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
