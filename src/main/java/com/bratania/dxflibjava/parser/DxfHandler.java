package com.bratania.dxflibjava.parser;

/** Told about the parse; converts drawing lengths and coordinates into the wanted units. */
public interface DxfHandler {

	/** A coordinate or length of the drawing in the wanted units. */
	double toUnits(double drawingValue);
}
