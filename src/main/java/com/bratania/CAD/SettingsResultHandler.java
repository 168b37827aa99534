package com.bratania.CAD;

import com.bratania.cubeminicad.MiniCadDrawing;

/**
 * Back from the CAD settings: the changes made there are announced together; cancelled settings
 * restore the selection saved before they opened (as EntityListResultHandler does).
 */
public final class SettingsResultHandler extends EntityListResultHandler {

	public SettingsResultHandler(final EntitiesSelection selection, final MiniCadDrawing drawing) {
		super(selection, drawing);
	}
}
