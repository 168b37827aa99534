/*
 * A View that is drawn over a camera picture and paints its own list of drawables plus a CAD-style
 * cursor. The constructor builds the screen/map converter and the cursor only outside the layout
 * editor, registers this view as the cursor's listener, attaches a bitmap to the confirm button
 * and then calls finishInit. Cursor callbacks move the cursor, request a redraw and pass the event
 * on to an optional external handler that is held weakly. A touch goes first to that handler, then
 * to the cursor, then to the normal View path. The drawable list is shared with callers on other
 * threads by synchronizing on the list itself.
 */
package com.bratania.survey.tps.uvccamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.bratania.CAD.CADCursor;
import com.bratania.CAD.CursorEventListener;
import com.bratania.cube.v6.R;
import com.bratania.cubebasedefs.ActionButtonId;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.stxbasenative.swig.Scr2MapMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Draw2DOnCameraPictureView
extends View
implements CursorEventListener {
    /**
     * One Paint is reused for every frame, and onDraw resets its style and colour before each use.
     */
    private final Paint mPaint;
    /**
     * Filled with the canvas clip bounds by each onDraw, so onViewportChanged hands the cursor the
     * bounds of the last frame drawn, or an empty rect before the first draw.
     */
    private final Rect mRect;
    /**
     * Null in the layout editor preview, where onDraw returns before this converter is used.
     */
    private final MapScreenConvert mScreenMapConvert;
    private final CADCursor mCADCursor;
    /**
     * Every access locks on this list, so addDrawable from another thread cannot change it while
     * onDraw or toggleDrawableCounters iterate over it.
     */
    private final List<CameraDrawable> mDrawables;
    /**
     * Held weakly so this view does not keep the handler alive, which is why each use checks both
     * the reference and its referent.
     */
    private WeakReference<ExtEventHandler> mExtEventHandler;

    public Draw2DOnCameraPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPaint = new Paint();
        this.mRect = new Rect();
        this.mDrawables = new ArrayList<CameraDrawable>(8);
        if (!this.isInEditMode()) {
            this.mScreenMapConvert = new MapScreenConvert("Draw2DOnCameraPictureView-Local", Scr2MapMode.Planimetric);
            this.mCADCursor = new CADCursor();
            this.mCADCursor.init((CursorEventListener)this, this.getContext(), this.getDisplayRatio());
            this.mCADCursor.start();
            // Button bitmaps are loaded only when the started cursor reports status 0, but the
            // selection and finishInit below run in either case.
            if (this.mCADCursor.getStatus() == 0) {
                // Load a bitmap for every action button that has one
                for (CursorButton cursorButton : CursorButton.values()) {
                    int resId = 0;
                    // Only eConfirm maps to a resource; eNoAction keeps resId 0, so it never gets
                    // a bitmap.
                    switch (cursorButton) {
                        case eConfirm: {
                            resId = R.drawable.cad_button_ok;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    Bitmap bitmap = null;
                    if (resId != 0) {
                        bitmap = BitmapFactory.decodeResource(this.getResources(), resId);
                    }
                    // If decoding fails, that button is left without a bitmap.
                    if (bitmap == null) continue;
                    this.mCADCursor.setButtonBitmap(cursorButton, bitmap);
                }
            }
            this.mCADCursor.setSelectedButton(CursorButton.eNoAction);
            this.mCADCursor.finishInit();
        } else {
            this.mScreenMapConvert = null;
            this.mCADCursor = null;
        }
        this.mExtEventHandler = null;
    }

    @Override
    public final void onViewportChanged(int dx, int dy) {
        // Besides moving the cursor, a viewport change refreshes the cursor bounds from mRect.
        this.mCADCursor.setCursorPosition(dx, dy);
        this.mCADCursor.updateBounds(this.mRect);
        this.invalidate();
        if (this.mExtEventHandler != null && this.mExtEventHandler.get() != null) {
            this.mExtEventHandler.get().onViewportChanged(dx, dy);
        }
    }

    @Override
    public final void onCursorMoved(int x2, int y2) {
        this.mCADCursor.setCursorPosition(x2, y2);
        this.invalidate();
        if (this.mExtEventHandler != null && this.mExtEventHandler.get() != null) {
            this.mExtEventHandler.get().onCursorMoved(x2, y2);
        }
    }

    @Override
    public final void onCursorDragged(int x2, int y2) {
        this.mCADCursor.setCursorPosition(x2, y2);
        this.invalidate();
        if (this.mExtEventHandler != null && this.mExtEventHandler.get() != null) {
            this.mExtEventHandler.get().onCursorDragged(x2, y2);
        }
    }

    @Override
    public final void onActionButtonSelected(ActionButtonId buttonId) {
        if (this.mExtEventHandler != null && this.mExtEventHandler.get() != null) {
            this.mExtEventHandler.get().onActionButtonSelected(buttonId);
        }
    }

    public final PointF getCursorPosition() {
        return this.mCADCursor.getPosition();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch consumed by the external handler never reaches the cursor, and one consumed by
        // either of them skips the default View dispatch.
        boolean bHandled = false;
        if (this.mExtEventHandler != null && this.mExtEventHandler.get() != null) {
            bHandled = this.mExtEventHandler.get().handleTouchEvent(ev);
        }
        if (!bHandled && this.mCADCursor != null) {
            bHandled = this.mCADCursor.handleTouch(ev);
        }
        if (!bHandled) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The cursor is centred only on the first layout, when the old size is 0; for a 640x480
        // view it goes to (320, 240), and later resizes keep its position.
        if (this.mCADCursor != null && oldWidth <= 0 && oldHeight <= 0) {
            this.mCADCursor.setCursorPosition(0.5f * (float)width, 0.5f * (float)height);
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // A failure in cursor release is printed and not rethrown.
        super.finalize();
        try {
            if (this.mCADCursor != null) {
                this.mCADCursor.release();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float getDisplayRatio() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int dens = metrics.densityDpi;
        // 160 dpi is Android's baseline density, so a 320 dpi screen gives a ratio of 2.0.
        return (float)dens / 160.0f;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClipBounds(this.mRect);
        if (this.isInEditMode()) {
            // -256 is 0xFFFFFF00 as an ARGB int, the value of Color.YELLOW, so the preview shows a
            // solid yellow box.
            canvas.drawColor(-256);
            return;
        }
        this.mPaint.setAntiAlias(true);
        this.mPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws hairlines one pixel wide at any scale.
        this.mPaint.setStrokeWidth(0.0f);
        this.mPaint.setColor(-256);
        // Colour 0 is fully transparent, so only the drawables and cursor cover the camera
        // picture.
        canvas.drawColor(0);
        this.mScreenMapConvert.setViewBounds(this.mRect);
        // The scale is set to 1.0 on every frame before the drawables run.
        this.mScreenMapConvert.SetRealToPixelScaleFactor_PixelMeter(1.0, "onDraw");
        synchronized (this.mDrawables) {
            for (CameraDrawable drawable : this.mDrawables) {
                drawable.draw(this.mRect, this.mPaint, canvas);
            }
        }
        if (this.mCADCursor != null && this.mCADCursor.isEnabled()) {
            this.mCADCursor.drawCursor(this.mPaint, canvas, null);
            this.mCADCursor.drawOverlay(canvas);
            if (this.mCADCursor.isGuidesVisible()) {
                this.mCADCursor.drawGuides(canvas, this.mPaint);
            }
            // The cross is drawn last, so it sits on top of the drawables and the guides.
            this.mCADCursor.drawShape(CADCursor.CursorShape.Cross, this.mPaint, canvas, null);
        }
    }

    /**
     * This class only adds to the list and never removes from it.
     */
    public final void addDrawable(DrawableItem drawable) {
        synchronized (this.mDrawables) {
            this.mDrawables.add(drawable);
            return;
        }
    }

    public final void setCursorEnabled(boolean enabled) {
        if (this.mCADCursor != null) {
            this.mCADCursor.setEnabled(enabled);
        }
    }

    public final void toggleDrawableCounters() {
        synchronized (this.mDrawables) {
            for (CameraDrawable drawable : this.mDrawables) {
                // Each counter flips between 0 and 1; a value of 2 would fold into 1.
                drawable.mTimedAutoIncCounter = (drawable.mTimedAutoIncCounter + 1) % 2;
            }
        }
    }

    public ExtEventHandler getExtEventHandler() {
        if (this.mExtEventHandler != null) {
            return this.mExtEventHandler.get();
        }
        return null;
    }

    public void setExtEventHandler(ExtEventHandler eventHandler) {
        this.mExtEventHandler = eventHandler != null ? new WeakReference<ExtEventHandler>(eventHandler) : null;
    }

    public ActionButtonId getSelectedActionBtnId() {
        if (this.mCADCursor != null) {
            return this.mCADCursor.getSelectedButton();
        }
        // Without a cursor, a CADCursorState constant is returned as the ActionButtonId.
        return CADCursor.CADCursorState.NotInitializedByAppYet;
    }

    public void setSelectedActionBtnId(ActionButtonId buttonId) {
        if (this.mCADCursor != null) {
            this.mCADCursor.setSelectedButton(buttonId);
        }
    }

    public static interface ExtEventHandler
    extends CursorEventListener {
        public boolean handleTouchEvent(MotionEvent event);
    }

    public static enum CursorButton implements ActionButtonId
    {
        eNoAction,
        eConfirm;


        @Override
        public final int asInt() {
            // The value is the ordinal (eNoAction 0, eConfirm 1), so reordering the constants
            // changes it.
            return this.ordinal();
        }
    }

}
