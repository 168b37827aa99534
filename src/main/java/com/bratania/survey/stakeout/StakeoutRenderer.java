package com.bratania.survey.stakeout;

import android.graphics.Canvas;

import com.bratania.cubebasedefs.mapview.MapViewImpl;

/**
 * Draws a stakeout onto the survey screen's map.
 */
public final class StakeoutRenderer {

	private StakeoutRenderer() {
	}

	/** What one draw pass of a stakeout painter draws on: the canvas, the map view and the point size (px). */
	public static class DrawArgs {
		public Canvas canvas;
		public MapViewImpl drawSMC;
		public float pointSize;

		public DrawArgs(Canvas canvas, MapViewImpl drawSMC, float pointSize) {
			this.canvas = canvas;
			this.drawSMC = drawSMC;
			this.pointSize = pointSize;
		}
	}
}
