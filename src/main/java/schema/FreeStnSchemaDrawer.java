/*
 * Draws a free station schema on the map from a FreeStnSchemaData. fillSchemaBounds adds the plane
 * x/y of every valid point to the map's bounds request, and isSchemaEnabled tells whether there is
 * anything to show. drawSchema turns each point into pixels, shifts it by the clip origin, and
 * paints the rays, triangles, circle and labels. Null or empty points are skipped when bounding
 * and drawing. mSymbolPaint is restyled for each symbol while drawing.
 */
package schema;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.BoundsRequest;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.survey.DrawPanelViewBase;

/**
 * Draws the free station schema on the map: a dashed ray from the station to every known point,
 * the known points as triangles and the station as a circle, each with its name.
 */
public class FreeStnSchemaDrawer implements DrawPanelViewBase.SchemaDrawer {

    /**
     * Symbol size in pixels: it is the circle's radius and the triangle's half-width. Labels start
     * SYMBOL_SIZE + 4 px right of the point.
     */
    private static final float SYMBOL_SIZE = 12f;
    private static final float TEXT_SIZE = 26f;

    /**
     * Never null, because a null argument becomes empty data.
     */
    private final FreeStnSchemaData mData;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSymbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeStnSchemaDrawer(FreeStnSchemaData data) {
        mData = data != null ? data : new FreeStnSchemaData();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2f);
        mLinePaint.setColor(Color.rgb(0, 120, 215));
        mLinePaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{12f, 8f}, 0f));
        mSymbolPaint.setStrokeWidth(3f);
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setColor(Color.BLACK);
    }

    public FreeStnSchemaData getData() {
        return mData;
    }

    private static boolean valid(Point3D p) {
        return p != null && !p.isEmpty();
    }

    @Override
    public void fillSchemaBounds(BoundsRequest request) {
        if (request == null)
            return;
        if (valid(mData.stnPt.pt))
            request.bounds.add(mData.stnPt.pt.getX(), mData.stnPt.pt.getY());
        for (FreeStnSchemaData.KnownPoint k : mData.knownPts)
            if (valid(k.pt))
                request.bounds.add(k.pt.getX(), k.pt.getY());
    }

    @Override
    public boolean isSchemaEnabled() {
        // True for a valid station or a non-empty list, even when every known point is empty;
        // drawSchema then draws nothing.
        return valid(mData.stnPt.pt) || !mData.knownPts.isEmpty();
    }

    @Override
    public void drawSchema(DrawPanelViewBase view, Canvas canvas, MapScreenConvert mapRef, float clipLeft, float clipTop) {
        if (canvas == null || mapRef == null)
            return;
        // Stays null without a valid station, and then known points get no ray.
        PointF stn = null;
        if (valid(mData.stnPt.pt)) {
            stn = new PointF();
            mapRef.realToPixel(stn, mData.stnPt.pt);
            stn.offset(-clipLeft, -clipTop);
        }
        for (FreeStnSchemaData.KnownPoint k : mData.knownPts) {
            if (!valid(k.pt))
                continue;
            PointF p = new PointF();
            mapRef.realToPixel(p, k.pt);
            p.offset(-clipLeft, -clipTop);
            // The ray is drawn before the triangle, so the symbol covers the ray's end.
            if (stn != null)
                canvas.drawLine(stn.x, stn.y, p.x, p.y, mLinePaint);
            Path tri = new Path();
            // The apex is SYMBOL_SIZE above the point and the base 0.7 * SYMBOL_SIZE below. With
            // 12 px, the corners are (x, y-12) and (x±12, y+8.4).
            tri.moveTo(p.x, p.y - SYMBOL_SIZE);
            tri.lineTo(p.x + SYMBOL_SIZE, p.y + SYMBOL_SIZE * 0.7f);
            tri.lineTo(p.x - SYMBOL_SIZE, p.y + SYMBOL_SIZE * 0.7f);
            tri.close();
            mSymbolPaint.setStyle(Paint.Style.FILL);
            mSymbolPaint.setColor(Color.rgb(230, 120, 0));
            canvas.drawPath(tri, mSymbolPaint);
            canvas.drawText(k.name == null ? "" : k.name, p.x + SYMBOL_SIZE + 4f, p.y - 4f, mTextPaint);
        }
        // The station is drawn last, so it lies on top: a red fill, then a black outline of the
        // same radius.
        if (stn != null) {
            mSymbolPaint.setStyle(Paint.Style.FILL);
            mSymbolPaint.setColor(Color.rgb(200, 0, 0));
            canvas.drawCircle(stn.x, stn.y, SYMBOL_SIZE, mSymbolPaint);
            mSymbolPaint.setStyle(Paint.Style.STROKE);
            mSymbolPaint.setColor(Color.BLACK);
            canvas.drawCircle(stn.x, stn.y, SYMBOL_SIZE, mSymbolPaint);
            String name = mData.stnPt.name == null ? "" : mData.stnPt.name;
            canvas.drawText(name, stn.x + SYMBOL_SIZE + 4f, stn.y - 4f, mTextPaint);
        }
    }
}
