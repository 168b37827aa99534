/*
 * Handles the result of the CAD map point pick. North and east are read from the extras, with 0 as
 * the default when an extra is missing, and each is rounded to four decimals. Both values are then
 * written into the keyboard's east and north inputs and applied.
 */
package com.bratania.CAD;

import android.content.Intent;

import com.bratania.cubebasedefs.ui.ActivityResultListener;

import format.StringFormat;

/**
 * punto selezionato dalla mappa
 */
public final class PointSelectionResultHandler extends ActivityResultListener{
	
	/**
	 * keyboard
	 */
	final GeoRefNewPointKeyboard keyboard;
	
	/**
	 * costruttore
	 */
	public PointSelectionResultHandler(GeoRefNewPointKeyboard keyboard){
		super();
		this.keyboard = keyboard;
	}
	
	@Override
	public void onResultOk(Intent data){
		if(data!=null){
			double pt_n = data.getDoubleExtra("dbl_point_north", 0.0);
			double pt_e = data.getDoubleExtra("dbl_point_east", 0.0);
			// The rounding goes through text with four decimals, e.g. 1234.567891 becomes
			// 1234.5679; NaN values are left as they are.
			if(!Double.isNaN(pt_n)){
				String str = StringFormat.format("%.4f", Double.valueOf(pt_n));
				pt_n = Double.parseDouble(str);
			}
			if(!Double.isNaN(pt_e)){
				String str = StringFormat.format("%.4f", Double.valueOf(pt_e));
				pt_e = Double.parseDouble(str);
			}
			//inserisce valore punto in keyboard e lo passa all'activity
			keyboard.setInputValue(pt_e, GeoRefNewPointKeyboard.INPUT_INDEX_EAST);
			keyboard.setInputValue(pt_n, GeoRefNewPointKeyboard.INPUT_INDEX_NORTH);
			keyboard.applyInput(true, true);
		}
	}
}
