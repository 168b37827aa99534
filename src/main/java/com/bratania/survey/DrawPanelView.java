package com.bratania.survey;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.Canvas;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubebasedefs.layer.LayerPainter;

/**
 * Survey map view with a movement pointer and a "current position" the screens can record.
 * Subclasses (the CAD view) tell where the pointer is and which position is current.
 */
public abstract class DrawPanelView extends DrawPanelViewBase {

    /**
     * The layer types of cubebasedefs.layer.LayerEntity under the simple name LayerType, which
     * hides android.view.View.LayerType (an annotation) inside the map views.
     */
    public interface LayerType {
        LayerEntity.LayerType etInvalid = LayerEntity.LayerType.etInvalid;
        LayerEntity.LayerType Point = LayerEntity.LayerType.Point;
        LayerEntity.LayerType Polyline = LayerEntity.LayerType.Polyline;
        LayerEntity.LayerType Polygon = LayerEntity.LayerType.Polygon;
    }

    /** Extra drawing of the CubeSP stakeout, or null. */
    private CubeSpDrawExtender mDrawExtender = null;

    public DrawPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the CubeSP stakeout drawing that goes with the view (null: none) and redraws.
     */
    public void setDrawExtender(CubeSpDrawExtender extender) {
        mDrawExtender = extender;
        postInvalidate();
    }

    public CubeSpDrawExtender getDrawExtender() {
        return mDrawExtender;
    }

    /**
     * The map manager of the view (its map, converters and refresh listeners).
     */
    public MapManager getMapManager() {
        return mManager;
    }

    /**
     * Fills the movement pointer info; the default draws no pointer.
     */
    public void fillMovePointerInfo(MovePointerInfo info) {
        info.reset();
    }

    /**
     * Fills point with the position to use as current one and returns it; the default leaves it
     * unchanged.
     */
    public Point3D fillCurrentPosition(Point3D point) {
        return point;
    }

    /**
     * Draws the view's contents with the given arguments, handed on as paint options.
     */
    @Override
    public void drawContent(Canvas canvas, LayerPainter.DrawArgs args) {
        drawContent(canvas, LayerPainter.PaintOptions.from(args));
    }

    /**
     * Draws the view's contents; the survey view itself draws nothing over the map.
     */
    public void drawContent(Canvas canvas, LayerPainter.PaintOptions options) {
    }
}
