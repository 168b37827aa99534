package com.bratania.CAD;

import com.bratania.FloatKeyboard.FloatKeyboardListener;
import com.bratania.cubebasedefs.Point2D;

/**
 * Punto inserito manualmente come sistema di riferimento
 */
public final class GeoRefPointInputHandler extends FloatKeyboardListener{
	
	/**
	 * keyboard
	 */
	final GeoRefNewPointKeyboard keyboard;
	
	/**
	 * Costruttore
	 */
	public GeoRefPointInputHandler(GeoRefNewPointKeyboard keyboard){
		this.keyboard = keyboard;
	}
	
	@Override
	public void onValuesEntered(double[] v){
		// v[0] is the east input and v[1] the north input, per the keyboard's input indices;
		// Point2D takes east as x, north as y.
		Point2D pt = new Point2D(v[0], v[1]);
		//passa il punto all'activity
		ActivityGeoRefImage act = (ActivityGeoRefImage) keyboard.getActivity();
		act.addPointAtCoordinates(pt);
	}
}
