package com.bratania.layer;

/** Global drawing flag of the DXF layers: cleared to make running draw loops stop early. */
public final class DrawingState {

	public static volatile boolean mbDrawing = true;

	private DrawingState() {
	}
}
