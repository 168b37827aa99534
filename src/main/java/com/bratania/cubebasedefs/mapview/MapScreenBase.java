package com.bratania.cubebasedefs.mapview;

import android.graphics.PointF;
import android.graphics.Rect;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.ViewBounds;
import com.bratania.cubebasedefs.bounds.Bounds;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The conversion between real coordinates (x east, y north, metres) and the pixels of a view: the
 * real point shown at the view's centre and the scale in pixels per metre; north is up. Changes
 * are made between nLock / nUnlock and tell the refresher to redraw.
 */
public abstract class MapScreenBase extends com.bratania.stxbasenative.swig.Scr2Map implements MapDrawConverter {
    private final ReentrantLock mLock = new ReentrantLock();
    protected final Rect mScreen = new Rect(0, 0, 1, 1);
    protected double mCenterE = 0;
    protected double mCenterN = 0;
    protected double mScale = 1.0;
    protected MapRefreshable mRefresher = null;
    /** True until the view's centre or scale was set. */
    protected boolean mUsingDefaults = true;

    public void nLock(String who) {
        mLock.lock();
    }

    public void nUnlock(String who) {
        if (mLock.isHeldByCurrentThread())
            mLock.unlock();
    }

    public void setRefresher(MapRefreshable refresher) {
        mRefresher = refresher;
    }

    protected void changed(Scr2MapRefreshReason reason) {
        MapRefreshable r = mRefresher;
        if (r != null)
            r.refresh(reason);
    }

    // ---- screen -------------------------------------------------------------------------------

    /**
     * The view's pixel rectangle; an empty one is ignored.
     */
    public void setViewBounds(Rect screen) {
        if (screen == null || screen.width() <= 0 || screen.height() <= 0)
            return;
        mScreen.set(screen);
    }

    @Override
    public Rect getScreenRect() {
        return new Rect(mScreen);
    }

    /**
     * Fills outReal with the map rectangle (x east, y north) that the view's pixels cover; false
     * when the view has no size yet.
     */
    public boolean getScreenRect(com.bratania.stxbasenative.swig.Rect2DNative outReal) {
        if (mScreen.width() <= 0 || mScreen.height() <= 0 || mScale <= 0)
            return false;
        Point3D a = new Point3D(), b = new Point3D();
        pixelToReal(mScreen.left, mScreen.bottom, a);
        pixelToReal(mScreen.right, mScreen.top, b);
        outReal.Set(a.x, a.y, b.x, b.y);
        return true;
    }

    public float GetScreenCenterX() {
        return mScreen.exactCenterX();
    }

    public float GetScreenCenterY() {
        return mScreen.exactCenterY();
    }

    // ---- real ---------------------------------------------------------------------------------

    @Override
    public double GetRealCenterE() {
        return mCenterE;
    }

    @Override
    public double GetRealCenterN() {
        return mCenterN;
    }

    public void SetRealCenter(double e, double n) {
        mCenterE = e;
        mCenterN = n;
        mUsingDefaults = false;
        changed(Scr2MapRefreshReason.PanChanged);
    }

    @Override
    public double getScale() {
        return mScale;
    }

    public void setScale(double pixelsPerMetre) {
        if (pixelsPerMetre > 0 && !Double.isInfinite(pixelsPerMetre)) {
            mScale = pixelsPerMetre;
            mUsingDefaults = false;
            changed(Scr2MapRefreshReason.ZoomChanged);
        }
    }

    /** Sets the real point at the view's centre and the metres per pixel in one change. */
    @Override
    public void SetView(double centerE, double centerN, double metersPerPixel) {
        mCenterE = centerE;
        mCenterN = centerN;
        if (metersPerPixel > 0 && !Double.isInfinite(metersPerPixel))
            mScale = 1.0 / metersPerPixel;
        mUsingDefaults = false;
        changed(Scr2MapRefreshReason.ZoomChanged);
    }

    /** True while neither centre nor scale was set. */
    @Override
    public boolean UsingDefaults() {
        return mUsingDefaults;
    }

    /** Metres covered by pixels. */
    @Override
    public double Pixel2RealLength(float pixels) {
        return pixels / mScale;
    }

    /** Pixels covering metres. */
    @Override
    public float Real2PixelLength(double metres) {
        return (float) (metres * mScale);
    }

    // ---- conversion ---------------------------------------------------------------------------

    @Override
    public void realToPixel(PointF outPixel, Point3D real) {
        outPixel.x = (float) (GetScreenCenterX() + (real.x - mCenterE) * mScale);
        outPixel.y = (float) (GetScreenCenterY() - (real.y - mCenterN) * mScale);
    }

    @Override
    public void realToPixel(Point3D real, PointF outPixel) {
        realToPixel(outPixel, real);
    }

    @Override
    public void pixelToReal(float px, float py, Point3D outReal) {
        outReal.x = mCenterE + (px - GetScreenCenterX()) / mScale;
        outReal.y = mCenterN - (py - GetScreenCenterY()) / mScale;
    }

    public void screenPointToReal(PointF pixel, Point3D outReal) {
        pixelToReal(pixel.x, pixel.y, outReal);
    }

    public void screenPointToReal(com.bratania.cubebasedefs.ScreenPoint pixel, Point3D outReal) {
        pixelToReal(pixel.x, pixel.y, outReal);
    }

    @Override
    public void worldToScreen(double north, double east, float[] out) {
        out[0] = (float) (GetScreenCenterX() + (east - mCenterE) * mScale);
        out[1] = (float) (GetScreenCenterY() - (north - mCenterN) * mScale);
    }

    @Override
    public void toScreenArray(double[] northEast, float[] outXY) {
        float[] tmp = new float[2];
        for (int i = 0; i + 1 < northEast.length && i + 1 < outXY.length; i += 2) {
            worldToScreen(northEast[i], northEast[i + 1], tmp);
            outXY[i] = tmp[0];
            outXY[i + 1] = tmp[1];
        }
    }

    /**
     * Inside the view's rectangle.
     */
    @Override
    public boolean IsScreenPtInsideClipBounds(float x, float y) {
        return x >= mScreen.left && x <= mScreen.right && y >= mScreen.top && y <= mScreen.bottom;
    }

    @Override
    public int GetScreenWidth() {
        return mScreen.width();
    }

    @Override
    public int GetScreenHeight() {
        return mScreen.height();
    }

    @Override
    public String GetName() {
        return "";
    }

    @Override
    public double GetRealToPixelScaleFactor_PixelMeter() {
        return mScale;
    }

    /** Sets the pixels per metre (setScale); reason names the caller that asks. */
    public void SetRealToPixelScaleFactor_PixelMeter(double pixelsPerMetre, String reason) {
        setScale(pixelsPerMetre);
    }

    @Override
    public double GetRealToPixelScaleFactor_MeterPixel() {
        return 1.0 / mScale;
    }

    // ---- zoom and pan -------------------------------------------------------------------------

    /**
     * Zooms by factor (above 1 in) keeping the centre.
     */
    public void CenteredZoom(double factor) {
        if (factor > 0)
            setScale(mScale * factor);
    }

    /**
     * Moves the view by a pixel delta (the content follows the finger).
     */
    public void MoveByScreenDelta(float dx, float dy) {
        SetRealCenter(mCenterE - dx / mScale, mCenterN + dy / mScale);
    }

    /**
     * Shows the real rectangle whole, centred.
     */
    public void ZoomRealRect(ViewBounds rect) {
        if (rect == null)
            return;
        zoomTo(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY());
    }

    public void zoomRealBounds(Bounds bounds) {
        if (bounds == null || bounds.IsEmpty())
            return;
        zoomTo(bounds.getXMin(), bounds.getYMin(), bounds.getXMax(), bounds.getYMax());
    }

    protected void zoomTo(double minE, double minN, double maxE, double maxN) {
        double w = Math.max(maxE - minE, 1e-3);
        double h = Math.max(maxN - minN, 1e-3);
        mCenterE = (minE + maxE) / 2;
        mCenterN = (minN + maxN) / 2;
        mScale = Math.min(mScreen.width() / w, mScreen.height() / h);
        mUsingDefaults = false;
        changed(Scr2MapRefreshReason.ZoomChanged);
    }
}
