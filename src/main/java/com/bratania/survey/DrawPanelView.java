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
     * The map's converters draw into the view's new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mManager != null) {
            android.graphics.Rect screen = new android.graphics.Rect(0, 0, w, h);
            mManager.mSMCSelector.setViewBounds(screen);
            if (mManager.mActiveSMC != null)
                mManager.mActiveSMC.setViewBounds(screen);
        }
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
     * Draws the view's contents: the external layer files (global, then the project's), the
     * project's points and the visible entities of its CAD document, in their colours (the
     * background's own colour is drawn inverted).
     */
    public void drawContent(Canvas canvas, LayerPainter.PaintOptions options) {
        final MapManager manager = mManager;
        final com.bratania.cubebasedefs.mapview.MapScreenConvert smc = manager != null ? manager.getPaintConverter() : null;
        final com.bratania.base.ActiveProjectDataSource source = manager != null ? manager.mActiveProjectDataSource : null;
        if (smc == null || source == null)
            return;
        final int background = com.bratania.cube.config.DisplayConfig.getInstance().getBackgroundColor();
        final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        final com.bratania.CAD.COGO.EntityDrawer drawer = new com.bratania.CAD.COGO.EntityDrawer(canvas, smc, paint);

        final com.bratania.cubebasedefs.layer.DrawContext layers = new com.bratania.cubebasedefs.layer.DrawContext(canvas, smc);
        source.getDrawControl(com.bratania.layer.LayerScope.Global).draw(smc, layers);
        source.getDrawControl(com.bratania.layer.LayerScope.ForCurrProject).draw(smc, layers);

        final com.bratania.cubeminicad.CADProjectData cad = source.getMiniCAD();
        if (cad != null) {
            final com.bratania.cubedata.minicad.ColorValue color = new com.bratania.cubedata.minicad.ColorValue();
            for (com.bratania.cubeminicad.CadEntity entity : cad.getEntities().snapshot()) {
                if (entity.isHidden() || !entity.isLayerVisible())
                    continue;
                entity.getColor(color);
                paint.setColor(drawColor(com.bratania.cubebasedefs.colors.ColorUtils.toRgb(color.value), background));
                drawer.setEntity(entity);
                drawer.drawEntity();
            }
        }

        final com.bratania.project.data.ProjectDataSourceDB db = source.getProjectDB();
        if (db != null) {
            paint.setStyle(android.graphics.Paint.Style.FILL);
            paint.setColor(drawColor(0xFF000000, background));
            for (com.bratania.project.data.LayerPoint p : db.queryPoints(null, null))
                drawer.drawPoint(new Point3D(p.getEast(), p.getNorth(), p.getHeight()), com.bratania.CAD.COGO.EntityDrawer.DEFAULT_POINT_RADIUS / 3f);
        }
    }

    /** The colour to draw rgb with over the background (inverted when it is the background's). */
    private static int drawColor(int rgb, int background) {
        final int opaque = rgb | 0xFF000000;
        return (opaque == (background | 0xFF000000)) ? (opaque ^ 0x00FFFFFF) : opaque;
    }
}
