package com.bratania.base;

/**
 * The program's colour picker; its users name only the listener that receives the picked colour.
 */
public class ColorPickerDialog {

	/** Receives the colour the user picked and its alpha. */
	public interface OnColorChangedListener {
		void onColorChanged(int color, int alpha);
	}
}
