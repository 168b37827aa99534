/*
 * Keeps a list of survey records, created with the fieldbook data it belongs to.
 */
package com.bratania.Fieldbook;

import java.util.ArrayList;

public final class ItemList extends ArrayList<SurveyRecord>
{
	private FieldbookData mFB;

	public ItemList(FieldbookData f){mFB = f;}
}
