package com.bratania.cubebasedefs.layer;

import android.graphics.Canvas;

/**
 * The canvas a layer draws on, with its size in pixels.
 */
public class LayerCanvas {
    public Canvas canvas;
    public int canvasWidth;
    public int canvasHeight;

    public LayerCanvas() {
    }

    public LayerCanvas(Canvas canvas) {
        this.canvas = canvas;
        if (canvas != null) {
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();
        }
    }
}
