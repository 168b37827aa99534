/*
 * Keeps a list of GPS bases together with the fieldbook data it belongs to, which getFieldbook
 * returns.
 */
package com.bratania.Fieldbook;

import java.util.ArrayList;

public final class GpsBasesList extends ArrayList<GpsBase>
{
	private final FieldbookData mFB;

	public GpsBasesList(FieldbookData oFB){
		mFB = oFB;
	}

	public final FieldbookData getFieldbook(){
		return mFB;
	}
}
