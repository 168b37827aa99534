/*
 * Draws one station and its known points as a non-interactive layer and reports the area they
 * cover. draw maps each position to screen coordinates through the MapView. For every known point
 * it draws a red line from the station, a circle and a linked name label, then finishes with two
 * nested blue squares and a label at the station. calcExtent adds the station and every known
 * point to the given bounds. Both methods read the DrawParams passed to the constructor.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bratania.cube.config.AppConfig;
import com.bratania.cubebasedefs.bounds.BoundsExtent;
import com.bratania.cubebasedefs.bounds.BoundsType;
import com.bratania.cubebasedefs.mapview.MapView;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.stxrefsys.imp.DefaultValues;
import com.bratania.survey.DrawPanelViewBase;

public final class StationDrawer implements DrawPanelViewBase.DrawLayer {
    /**
     * The DrawParams object is kept by reference, so later edits to its points appear in the next
     * draw and the next extent calculation.
     */
    private final DrawParams mParams;

    public StationDrawer(DrawParams params) {
        mParams = params;
    }

    @Override
    public final boolean isInteractive() {
        return false;
    }

    @Override
    public final void draw(DrawPanelViewBase dpv, Canvas canvas, MapView mapView, float dx, float expandRadius) {
        CoordinateSystemManager csm = CoordinateSystemManager.getInstance();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // bXY keeps the station's screen position for the whole call, and pXY is reused for each
        // known point.
        float bXY[] = new float[2], pXY[] = new float[2];

        // Y is passed before X here, the same order used for the known points, so the lines join
        // the station and the points in one consistent screen frame.
        mapView.worldToScreen(mParams.stnPt.pt.getY(), mParams.stnPt.pt.getX(), bXY);

        int labelColor = AppConfig.getInstance().adjustColor(Color.argb(255, 0, 0, 200));
        int labelBK = AppConfig.getInstance().adjustColor(Color.WHITE);
        int markColor = AppConfig.getInstance().adjustColor(Color.YELLOW);
        for (DrawParams.DrawPoint dp : mParams.knownPts) {
            // Color, width and style are set again at the start of each pass, so every point
            // starts from the same red width-2 stroke whatever the shared Paint held after the
            // previous label.
            paint.setColor(AppConfig.getInstance().adjustColor(Color.RED));
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            mapView.worldToScreen(dp.pt.getY(), dp.pt.getX(), pXY);
            canvas.drawLine(bXY[0], bXY[1], pXY[0], pXY[1], paint);
            canvas.drawCircle(pXY[0], pXY[1], expandRadius, paint);
            // Label colors were computed once before the loop and are shared by every known
            // point's label.
            dpv.drawLinkedLabel(canvas, paint, pXY[0], pXY[1], bXY[0], bXY[1], dx, expandRadius, dp.name, labelColor, labelBK, markColor);
        }

        paint.setColor(AppConfig.getInstance().adjustColor(Color.BLUE));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        // With an expandRadius of 10, the outer square spans 20 on each side and the inner square,
        // using dp2 = 5, spans 10.
        canvas.drawRect(bXY[0] - expandRadius, bXY[1] - expandRadius, bXY[0] + expandRadius, bXY[1] + expandRadius, paint);
        float dp2 = expandRadius * 0.5f;
        canvas.drawRect(bXY[0] - dp2, bXY[1] - dp2, bXY[0] + dp2, bXY[1] + dp2, paint);
        // The station label uses dark red text on white, with a white mark, so it reads apart from
        // the point labels.
        labelColor = AppConfig.getInstance().adjustColor(Color.argb(255, 128, 0, 0));
        labelBK = AppConfig.getInstance().adjustColor(Color.WHITE);
        markColor = AppConfig.getInstance().adjustColor(Color.WHITE);
        // The station label is drawn last, so it sits above the lines and squares drawn earlier on
        // the canvas.
        dpv.drawLabel(canvas, paint, bXY[0], bXY[1], dx, expandRadius, mParams.stnPt.name, labelColor, labelBK, markColor);
    }

    @Override
    public final void calcExtent(BoundsExtent ext) {
        //Рассчитываем экстент
        ext.bounds.AddBegin();
        // The station goes in first and then each known point, all between AddBegin and AddEnd, so
        // the extent still holds the station when the known list is empty.
        ext.bounds.Add(mParams.stnPt.pt);
        for (DrawParams.DrawPoint dp : mParams.knownPts) {
            ext.bounds.Add(dp.pt);
        }
        ext.bounds.AddEnd(false);
        // The result is tagged as grid coordinates and carries the default epoch.
        ext.boundsType = BoundsType.Grid;
        ext.mjdEpoch = DefaultValues.getMjdEpoch();
    }
}
