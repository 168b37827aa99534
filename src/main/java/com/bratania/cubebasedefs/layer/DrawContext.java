package com.bratania.cubebasedefs.layer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bratania.cubebasedefs.mapview.MapViewImpl;

/**
 * What a layer needs to draw itself: the canvas, the map conversion of the view (smc), the
 * visible screen area and the drawing options.
 */
public class DrawContext {

    /** Asked now and then during long draws; true stops drawing. */
    public interface TerminateCallback {
        boolean shouldTerminate();
    }

    public Canvas canvas;
    public MapViewImpl smc;
    /** The visible part of the view in pixels. */
    public Rect clipBounds = new Rect();
    /** Marks the vertices of the entities. */
    public boolean highlightEntityVertices = false;
    /** Point symbols are being drawn (vertex markers then keep the paint as it is). */
    public boolean isDrawPointSymbol = false;
    /** -1: every entity uses its own color; otherwise the ACI index used for all entities. */
    public int aciColor = -1;
    /** Stroke width of lines and outlines in pixels. */
    public float minEdgeStroke = 1.0f;
    public TerminateCallback mustTerminateCB = null;

    public DrawContext() {
    }

    public DrawContext(Canvas canvas, MapViewImpl smc) {
        this.canvas = canvas;
        this.smc = smc;
        if (canvas != null)
            canvas.getClipBounds(clipBounds);
    }
}
