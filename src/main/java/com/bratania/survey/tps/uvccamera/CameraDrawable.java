package com.bratania.survey.tps.uvccamera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Something painted over the camera picture. mTimedAutoIncCounter flips between 0 and 1 on every
 * refresh of the camera screen, so a drawable can blink.
 */
public abstract class CameraDrawable {
    public int mTimedAutoIncCounter = 0;

    /** Paints into the canvas; bounds are the view's clip bounds. */
    public abstract void draw(Rect bounds, Paint paint, Canvas canvas);
}
