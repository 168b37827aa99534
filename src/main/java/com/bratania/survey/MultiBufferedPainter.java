package com.bratania.survey;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Paints a map view's content into an off-screen bitmap and then shows the bitmap, so a frame
 * appears only when it is complete. The bitmap follows the size of the canvas.
 */
public class MultiBufferedPainter {

    protected final DrawPanelViewBase mView;
    protected Bitmap mBuffer;

    public MultiBufferedPainter(DrawPanelViewBase view) {
        mView = view;
    }

    /**
     * Renders one frame into the buffer and draws the buffer onto canvas.
     */
    public synchronized void drawFrame(Canvas canvas) {
        com.bratania.layer.DrawControl.setDrawing(true);
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
            release();
            mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        mBuffer.eraseColor(0);
        final Canvas off = new Canvas(mBuffer);
        mView.drawContent(off, null);
        canvas.drawBitmap(mBuffer, 0f, 0f, null);
    }

    /**
     * Frees the buffer while the view is not shown; the next frame makes a new one.
     */
    public void pause() {
        release();
    }

    public void resume() {
    }

    public synchronized void release() {
        if (mBuffer != null && !mBuffer.isRecycled()) {
            mBuffer.recycle();
        }
        mBuffer = null;
    }
}
