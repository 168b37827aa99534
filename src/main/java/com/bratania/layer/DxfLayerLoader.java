/*
 * Loads a DXF drawing into a DrawLayer of typed entities and draws those entities onto an Android
 * canvas. load parses the file and numbers the DXF layers. It then walks each layer's entity lists
 * by kind and turns each kept DXF entity into a LayerEntity with a consecutive id and a resolved
 * color index. The kinds are lines, polylines, circles, arcs, texts, points, images, 3D faces and
 * the 3D faces found in inserted blocks. The instance keeps the loaded file name and the
 * DrawLayer, and entities are added and drawn under the layer's lock, so load must run before
 * intersects, draw or the add methods. draw projects each entity's stored points through the
 * MapView; the static helpers resolve inherited colors, densify bulged polyline segments and mark
 * vertices.
 */
package com.bratania.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.layer.ArcEntity;
import com.bratania.cubebasedefs.layer.CircleEntity;
import com.bratania.cubebasedefs.layer.Face3DEntity;
import com.bratania.cubebasedefs.layer.ImageEntity;
import com.bratania.cubebasedefs.layer.LayerEntity;
import com.bratania.cubebasedefs.layer.LayerEntity.LayerType;
import com.bratania.cubebasedefs.layer.PointEntity;
import com.bratania.cubebasedefs.layer.PolygonEntity;
import com.bratania.cubebasedefs.layer.PolylineEntity;
import com.bratania.cubebasedefs.layer.TextEntity;
import com.bratania.dxflibjava.dxf.Dxf3DFace;
import com.bratania.dxflibjava.dxf.DxfArc;
import com.bratania.dxflibjava.dxf.DxfBlock;
import com.bratania.dxflibjava.dxf.DxfCircle;
import com.bratania.dxflibjava.dxf.DxfEntity;
import com.bratania.dxflibjava.dxf.DxfEntityBundle;
import com.bratania.dxflibjava.dxf.DxfImage;
import com.bratania.dxflibjava.dxf.DxfInsert;
import com.bratania.dxflibjava.dxf.DxfLayer;
import com.bratania.dxflibjava.dxf.DxfLine;
import com.bratania.dxflibjava.dxf.DxfLwPolyline;
import com.bratania.dxflibjava.dxf.DxfMText;
import com.bratania.dxflibjava.dxf.DxfPoint;
import com.bratania.dxflibjava.dxf.DxfPolyline;
import com.bratania.dxflibjava.dxf.DxfText;
import com.bratania.dxflibjava.dxf.DxfVertex;
import com.bratania.stxbasenative.swig.Point2DNative;

import java.util.Objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A loader holds at most one DrawLayer at a time; the static helpers need no instance and serve
 * both the add and the draw paths.
 */
public final class DxfLayerLoader {

    /**
     * Returns a color index for curEnt. ByLayer takes the layer's color; for ByBlock the result is
     * also the layer's color, whether or not lastInsert is set. Any other value, such as 1 or 5,
     * is returned unchanged. The layer passed in is the one whose entity list is being walked,
     * which need not be curEnt.getLayer(). In this class lastInsert is non-null only for faces
     * taken from a block.
     */
    public static int resolveColor(DxfLayer layer, DxfBlock lastInsert, DxfEntity curEnt) {
        int curEntityColor;
        curEntityColor = curEnt.getColor();

        //256: by layer, 0: by block
        if (curEntityColor == 256)
            curEntityColor = layer.getColor();
        else if (curEntityColor == 0) {
            if (lastInsert == null)
                curEntityColor = layer.getColor();
            else
                curEntityColor = layer.getColor();
            // A layer color that itself still reads ByBlock or ByLayer has nothing further to
            // inherit from, so index 7 is used; e.g. an entity with 0 on a layer whose color is
            // 256 ends up as 7.
            if (curEntityColor == 0 || curEntityColor == 256)
                curEntityColor = 7;
        }
        return curEntityColor;
    }

    /**
     * Adds the interior points of the arc that starts at vertex vCounter when that vertex has a
     * nonzero bulge. The two end vertices are not added, because the polyline loops add them, so
     * callers must add vertex vCounter before this call and the next vertex after it to keep the
     * points in path order.
     */
    public static void addBulgeVertices(DxfPolyline polyLine, int vCounter, com.bratania.cubebasedefs.layer.LayerEntity entity) {
        DxfVertex curVertex = polyLine.getVertex(vCounter);

        int vCount = polyLine.getVertexCount();

        if (curVertex.getBulge() != 0) {
            // The modulo wraps the last vertex to the first, so a closed polyline gets its closing
            // arc; open polylines avoid the wrap by not calling this for their last vertex.
            DxfPoint nextVertex = polyLine.getVertex((vCounter + 1) % vCount);
            com.bratania.cubebasedefs.layer.ArcMath.ArcResult aRes = com.bratania.cubebasedefs.layer.ArcMath.computeArc(curVertex.getX(), curVertex.getY(), nextVertex.getX(), nextVertex.getY(), curVertex.getBulge());
            double r = aRes.radius;
            double len = r * Math.abs(aRes.sweep_rad);
            // About one segment per 0.25 drawing units of arc length, clamped to 8..256. Example:
            // radius 2 and sweep pi give length 6.28, so 25 segments, a step of pi/25 and 24
            // interior points; a very short arc still gets 8 segments and 7 points.
            int nSegms = (int) (len / 0.25);
            if (nSegms < 8) nSegms = 8;
            else if (nSegms > 256) nSegms = 256;
            double deltaAngle = aRes.sweep_rad / nSegms;
            // j runs from 1 to nSegms-1, skipping j = 0 and j = nSegms, which are the current and
            // the next vertex already added by the caller.
            for (int j = 1; j < nSegms; j++) {
                com.bratania.cubebasedefs.ExportVertex newPoint = new com.bratania.cubebasedefs.ExportVertex();
                double a = aRes.start_angle_rad + j * deltaAngle;
                newPoint.setX(aRes.centerX + r * Math.cos(a));
                newPoint.setY(aRes.centerY + r * Math.sin(a));
                // Z is interpolated linearly between the two vertices, so a sloped segment keeps a
                // straight height profile along the arc.
                double zDelta = (nextVertex.getZ() - curVertex.getZ()) / nSegms;
                newPoint.setZ(curVertex.getZ() + j * zDelta);
                entity.addPoint(newPoint);
            }
        }
    }

    /**
     * Marks every point of an interleaved x,y screen array; the count is length/2, so the array
     * must hold whole points only. Nothing is drawn unless dc.highlightEntityVertices is set.
     */
    public static void drawVertices(com.bratania.cubebasedefs.layer.DrawContext dc, int indicatorSymbolSize, @NonNull Paint p, @NonNull float[] screenVerts) {
        if (!dc.highlightEntityVertices) return;
        drawVertexPoints(dc, indicatorSymbolSize, p, screenVerts, screenVerts.length / 2);
    }

    /**
     * Draws the first vCount points of screenVerts, x at 2i and y at 2i+1; a count below the
     * array's point count lets the polygon case leave out its repeated closing point. screenVerts
     * must hold at least 2*vCount values.
     */
    public static void drawVertexPoints(com.bratania.cubebasedefs.layer.DrawContext dc, int indicatorSymbolSize, @NonNull Paint p, @NonNull float[] screenVerts, int vCount) {
        if (!dc.highlightEntityVertices) return;
        Paint.Cap cap = null;
        float oldWidth = p.getStrokeWidth();
        // Without a point symbol each vertex becomes a square half the indicator size wide, e.g.
        // 10.5 px for a size of 21. Cap and width are saved here and restored after the loop,
        // because draw goes on to use the same Paint for the entity's outline.
        if (!dc.isDrawPointSymbol) {
            cap = p.getStrokeCap();
            p.setStrokeCap(Paint.Cap.SQUARE);
            p.setStrokeWidth(0.5f * indicatorSymbolSize);
        }
        for (int i = 0; i < vCount; i++) {
            int ind = 2 * i;
            float x = screenVerts[ind + 0];
            float y = screenVerts[ind + 1];

            dc.canvas.drawPoint(x, y, p);
        }

        if (!dc.isDrawPointSymbol) {
            p.setStrokeCap(cap);
            p.setStrokeWidth(oldWidth);
        }
    }

    /**
     * Empties the layer under its lock and resets the stored name, so the next load of even the
     * same file parses it again; with no layer yet there is nothing to clear.
     */
    public final void clear() {
        if (mDrawLayer == null) return;
        synchronized (mDrawLayer.getLock()) {
            mstrFileName = "";
            if (mDrawLayer != null) mDrawLayer.clear();
        }
    }

    /**
     * Returns false when the file is missing or unreadable or when parsing or conversion throws.
     * It returns true otherwise, including when the parser yields no document. It also returns
     * true when the same file name, compared ignoring case, is already loaded; then nothing is
     * parsed again and the existing entities stay.
     */
    public final boolean load(ImportOptions options) {
        try {
            // The layer is replaced with a new one, before the file is even checked, unless the
            // same file name is already loaded.
            if (mDrawLayer == null || mstrFileName.compareToIgnoreCase(options.strFileName) != 0)
                mDrawLayer = new DrawLayer(options.strFileName, LayerType.Polygon);
            File f = new File(options.strFileName);
            if (!f.exists() || !f.canRead()) return false;

            // Only a name not yet loaded is parsed; a repeated load of the current file ends here
            // with true.
            if (mstrFileName.compareToIgnoreCase(options.strFileName) != 0) {
                com.bratania.dxflibjava.parser.DxfParser dxfParser = app.util.GeoUtils.createDxfParser();
                // The handler receives the import's unit converter; the resulting document is read
                // back from the parser afterwards, not from the handler.
                DxfEntityHandler handler = new DxfEntityHandler(options.unitConverter);

                dxfParser.parse(options.strFileName, options.encoding, handler);
                com.bratania.dxflibjava.dxf.DxfDocument dxfDoc = dxfParser.getDocument();
                if (dxfDoc != null) {

                    // The name is recorded only once a document exists, so after a parse that
                    // throws the old name stays and a later load parses again.
                    mstrFileName = options.strFileName;
                    // The layer table and all entities are rebuilt under the layer's lock, the
                    // same lock draw and intersects take; the add methods lock it again, which
                    // Java monitors allow on the same thread.
                    synchronized (mDrawLayer.getLock()) {
                        Iterator<DxfLayer> iterator = dxfDoc.layerIterator();
                        long lCurrCnt = 1L;
                        List<DxfEntityBundle> tableObjects = mDrawLayer.getTableObjects();
                        // The table holds one bundle per DXF layer in iteration order and is
                        // emptied before it is refilled.
                        tableObjects.clear();

                        //register all layers with their ids first; layer "0" always gets id 0
                        while (iterator.hasNext()) {
                            DxfLayer dxfEnt = iterator.next();
                            long nextCnt;
                            // Layer "0" takes id 0 while the counter carries on where it was, so
                            // the other ids stay consecutive from 1. Order A, 0, B gives A = 1, 0
                            // = 0, B = 2; order 0, A gives 0 = 0, A = 1.
                            if (dxfEnt.getName().equals("0")) {
                                nextCnt = lCurrCnt;
                                lCurrCnt = 0L;
                            } else
                                nextCnt = lCurrCnt + 1L;

                            dxfEnt.setId(lCurrCnt);
                            DxfEntityBundle dxfEntBundle = new DxfEntityBundle(dxfEnt);
                            tableObjects.add(dxfEntBundle);
                            lCurrCnt = nextCnt;
                        }

                        // In the second pass over the same layers, entity kinds are converted in a
                        // fixed order: inserts, 3D faces, lines, polylines, lightweight polylines,
                        // circles, arcs, texts, points, images. newId is threaded through every
                        // add method, so entity ids count up from 0 across the whole document in
                        // that order. Each options flag gates its kinds, and kinds absent from a
                        // layer are skipped by hasEntities.
                        iterator = dxfDoc.layerIterator();
                        int newId = 0;
                        while (iterator.hasNext()) {
                            DxfLayer dxfEnt = iterator.next();

                            // INSERT lists are always walked; addInserts itself keeps block faces
                            // only when import3DFaces is set.
                            if (dxfEnt.hasEntities("INSERT")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("INSERT");
                                if (ents != null) newId = addInserts(options, dxfEnt, ents, newId);
                            }

                            if (options.import3DFaces && dxfEnt.hasEntities("3DFACE")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("3DFACE");
                                if (ents != null) newId = add3DFaces(dxfEnt, ents, newId);
                            }

                            if (options.importPolylines) {
                                if (dxfEnt.hasEntities("LINE")) {
                                    ArrayList<DxfEntity> ents = dxfEnt.getEntities("LINE");
                                    if (ents != null) newId = addLines(dxfEnt, ents, newId);
                                }

                                if (dxfEnt.hasEntities("POLYLINE")) {
                                    ArrayList<DxfEntity> ents = dxfEnt.getEntities("POLYLINE");
                                    if (ents != null) newId = addPolylines(dxfEnt, ents, newId);
                                }

                                if (dxfEnt.hasEntities("LWPOLYLINE")) {
                                    ArrayList<DxfEntity> ents = dxfEnt.getEntities("LWPOLYLINE");
                                    if (ents != null) newId = addLwPolylines(dxfEnt, ents, newId);
                                }
                            }

                            if (options.importCircles && dxfEnt.hasEntities("CIRCLE")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("CIRCLE");
                                if (ents != null) newId = addCircles(dxfEnt, ents, newId);
                            }

                            // Arcs are imported only when importArcs is set and
                            // BaseUtils.isFeatureEnabled(5) also returns true.
                            if (options.importArcs && com.bratania.base.BaseUtils.isFeatureEnabled(5) && dxfEnt.hasEntities("ARC")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("ARC");
                                if (ents != null) newId = addArcs(dxfEnt, ents, newId);
                            }

                            // TEXT and MTEXT both go through addTexts, which tells them apart by
                            // their runtime type; both end up as TextEntity objects.
                            if (options.importTextsAsPoints) {
                                if (dxfEnt.hasEntities("TEXT")) {
                                    ArrayList<DxfEntity> ents = dxfEnt.getEntities("TEXT");
                                    if (ents != null) newId = addTexts(dxfEnt, ents, newId);
                                }
                                if (dxfEnt.hasEntities("MTEXT")) {
                                    ArrayList<DxfEntity> ents = dxfEnt.getEntities("MTEXT");
                                    if (ents != null) newId = addTexts(dxfEnt, ents, newId);
                                }
                            }

                            if (options.importPoints && dxfEnt.hasEntities("POINT")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("POINT");
                                if (ents != null) newId = addPoints(dxfEnt, ents, newId);
                            }

                            if (options.importRasterImages && dxfEnt.hasEntities("IMAGE")) {
                                ArrayList<DxfEntity> ents = dxfEnt.getEntities("IMAGE");
                                // The Android context is passed on so the referenced bitmap can be
                                // decoded.
                                if (ents != null) newId = addImages(options.appContext, dxfEnt, ents, newId);
                            }
                        } //while
                    } //synchro
                }
            }
        } catch (Exception err) {
            // Any exception here is printed and reported as false, including a ClassCastException
            // from an entity of unexpected type; entities already added before it stay in the
            // layer.
            err.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Converts one face into a Face3DEntity holding its first three corners in order, and returns
     * newId plus one. The color comes from resolveColor with dxfEnt and lastInsert, while the
     * layer id comes from the face's own layer.
     */
    public final int add3DFaceEntity(DxfLayer dxfEnt, DxfBlock lastInsert, @NonNull Dxf3DFace f, int newId) {
        synchronized (mDrawLayer.getLock()) {
            com.bratania.cubebasedefs.ExportVertex v0 = new com.bratania.cubebasedefs.ExportVertex();
            com.bratania.dxflibjava.dxf.helpers.DxfCoord p = f.getFirstCorner();
            v0.setY(p.getY());
            v0.setX(p.getX());
            v0.setZ(p.getZ());

            com.bratania.cubebasedefs.ExportVertex v1 = new com.bratania.cubebasedefs.ExportVertex();
            p = f.getSecondCorner();
            v1.setY(p.getY());
            v1.setX(p.getX());
            v1.setZ(p.getZ());

            com.bratania.cubebasedefs.ExportVertex v2 = new com.bratania.cubebasedefs.ExportVertex();
            p = f.getThirdCorner();
            v2.setY(p.getY());
            v2.setX(p.getX());
            v2.setZ(p.getZ());


            LayerEntity entity = new Face3DEntity(mDrawLayer, newId);
            entity.setLayerId(f.getLayer().getId());
            entity.setColorIndex(resolveColor(dxfEnt, lastInsert, f));
            entity.addPoint(v0);
            entity.addPoint(v1);
            entity.addPoint(v2);

            mDrawLayer.addEntity(entity);
            ++newId;
        }
        return newId;
    }

    /**
     * Every element must be a Dxf3DFace or the cast throws; faces listed directly on a layer have
     * no block, so lastInsert is null.
     */
    public final int add3DFaces(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> faces, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity io : faces) {
                Dxf3DFace f = (Dxf3DFace) io;
                newId = add3DFaceEntity(dxfEnt, null, f, newId);
            }
        }
        return newId;
    }

    /**
     * Stores each arc as three points, start, middle of the sweep and end; the ArcEntity receives
     * no radius or angles. Each arc uses one id.
     */
    public final int addArcs(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> arcs, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity io : arcs) {
                DxfArc arc = (DxfArc) io;
                arc.getRadius();
                com.bratania.dxflibjava.dxf.helpers.DxfCoord p1 = arc.getStartPoint();
                com.bratania.dxflibjava.dxf.helpers.DxfCoord p2 = arc.getEndPoint();
                double start_a = arc.getStartAngle();
                double end_a = arc.getEndAngle();
                // Sweep is in degrees and normalized to 0..360. From 30 to 300 counter-clockwise
                // gives 270, with the middle at 165. The angles run counter-clockwise about the
                // extrusion, so a mirrored arc (clockwise seen from above) has the same middle.
                double sweep = end_a - start_a;
                if (sweep < 0)
                    sweep += 360.0;
                // Example of the wrap: start 300, end 30 gives sweep -270 + 360 = 90 and middle
                // (300 + 45) % 360 = 345.
                double mid_a = (start_a + 0.5 * sweep) % 360.0;
                com.bratania.dxflibjava.dxf.helpers.DxfCoord p3 = arc.getPointAt(mid_a);

                com.bratania.cubebasedefs.ExportVertex v0 = new com.bratania.cubebasedefs.ExportVertex();
                v0.setY(p1.getY());
                v0.setX(p1.getX());
                v0.setZ(p1.getZ());
                com.bratania.cubebasedefs.ExportVertex v1 = new com.bratania.cubebasedefs.ExportVertex();
                v1.setY(p3.getY());
                v1.setX(p3.getX());
                v1.setZ(p3.getZ());
                com.bratania.cubebasedefs.ExportVertex v2 = new com.bratania.cubebasedefs.ExportVertex();
                v2.setY(p2.getY());
                v2.setX(p2.getX());
                v2.setZ(p2.getZ());


                LayerEntity entity = new ArcEntity(mDrawLayer, newId);
                entity.setLayerId(arc.getLayer().getId());
                entity.setColorIndex(resolveColor(dxfEnt, null, arc));
                entity.addPoint(v0);
                entity.addPoint(v1);
                entity.addPoint(v2);

                mDrawLayer.addEntity(entity);
                ++newId;
            }
        }
        return newId;
    }

    /**
     * Stores a circle as its center plus the point one radius along +X at the center's height,
     * e.g. center (10, 20) with radius 5 gives (15, 20); draw recovers the radius as the screen
     * distance between the two.
     */
    public final int addCircles(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> circles, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity io : circles) {
                DxfCircle circle = (DxfCircle) io;
                com.bratania.dxflibjava.dxf.helpers.DxfCoord center = circle.getCenter();
                double r = circle.getRadius();

                com.bratania.cubebasedefs.ExportVertex v0 = new com.bratania.cubebasedefs.ExportVertex();
                v0.setY(center.getY());
                v0.setX(center.getX());
                v0.setZ(center.getZ());

                com.bratania.cubebasedefs.ExportVertex v1 = new com.bratania.cubebasedefs.ExportVertex();
                v1.setY(v0.getY());
                v1.setX(v0.getX() + r);
                v1.setZ(v0.getZ());

                LayerEntity entity = new CircleEntity(mDrawLayer, newId);
                entity.setLayerId(circle.getLayer().getId());
                entity.setColorIndex(resolveColor(dxfEnt, null, circle));
                entity.addPoint(v0);
                entity.addPoint(v1);

                mDrawLayer.addEntity(entity);
                ++newId;
            }
        }
        return newId;
    }

    /**
     * Adds one ImageEntity per IMAGE whose file can be found and decoded; an image that is not
     * found or does not load is skipped and uses no id. Each entity keeps its four world corners
     * and the absolute path of the file found.
     */
    public final int addImages(Context context, DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> images, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity io : images) {
                DxfImage img = (DxfImage) io;
                com.bratania.dxflibjava.dxf.objects.DxfImageDef dxfImageDef = (com.bratania.dxflibjava.dxf.objects.DxfImageDef) img.getDocument().getObject(img.getImageDefHandle());
                String strFile = dxfImageDef.getFileName();
                // The file is tried as the stored path, then as its bare file name, which File
                // resolves against the working directory, and last as that name inside the DXF
                // file's own directory.
                File f = new File(strFile);
                if (!f.exists())
                    f = new File(com.bratania.cubebasedefs.CubeFileUtils.extractFileName(strFile));

                if (!f.exists())
                    f = new File(com.bratania.cubebasedefs.CubeFileUtils.getDirectory(mDrawLayer.getFileName()) + "/" + com.bratania.cubebasedefs.CubeFileUtils.extractFileName(strFile)); //search in the same folder as DXF

                Bitmap bm = null;
                if (f.exists())
                    bm = img.loadBitmap(context, f.getAbsolutePath());

                // The bitmap is decoded only to read its pixel size and is recycled at once; the
                // entity keeps just the path set below.
                if (bm != null) {
                    int bwidth = bm.getWidth();
                    int bheight = bm.getHeight();
                    bm.recycle();

                    ImageEntity entity = new ImageEntity(mDrawLayer, newId);
                    entity.setLayerId(img.getLayer().getId());
                    entity.setColorIndex(resolveColor(dxfEnt, null, img));

                    //DXF image has bottom-left as origin
                    com.bratania.dxflibjava.dxf.helpers.DxfCoord p1 = img.getUVector();   //u vector
                    com.bratania.dxflibjava.dxf.helpers.DxfCoord p2 = img.getVVector();   //v vector

                    Point3D u = new Point3D(p1.getX(), p1.getY(), p1.getZ());
                    Point3D v = new Point3D(p2.getX(), p2.getY(), p2.getZ());
                    double q, p;

                    // u and v give the world size of one pixel along each image axis, so each
                    // extent is pixel count minus one times their length. Example: 100 x 50 pixels
                    // with |u| = |v| = 0.1 give width 9.9 and height 4.9.
                    p = bwidth - 1;
                    p *= u.VectorLength3D();

                    q = bheight - 1;
                    q *= v.VectorLength3D();

                    // After normalizing, the corners are walked from the insertion point:
                    // bottom-right is bottom-left plus the width along u, top-right adds the
                    // height along v, top-left takes the width back along u. This yields a
                    // parallelogram when u and v are not perpendicular.
                    u.normalize3D();
                    v.normalize3D();

                    p1 = img.getInsertionPoint();           //insertion point
                    Point3D n = new Point3D(p1.getX(), p1.getY(), p1.getZ());
                    com.bratania.cubebasedefs.ExportVertex bl = new com.bratania.cubebasedefs.ExportVertex(3, n);
                    com.bratania.cubebasedefs.ExportVertex br = new com.bratania.cubebasedefs.ExportVertex(2, bl);
                    br.add(u.getX() * p, u.getY() * p, u.getZ() * p);
                    com.bratania.cubebasedefs.ExportVertex tr = new com.bratania.cubebasedefs.ExportVertex(1, br);
                    tr.add(v.getX() * q, v.getY() * q, v.getZ() * q);
                    com.bratania.cubebasedefs.ExportVertex tl = new com.bratania.cubebasedefs.ExportVertex(0, tr);
                    tl.add((-u.getX()) * p, (-u.getY()) * p, - u.getZ() * p);

                    //next in comments is Android convetion for picture coordinates
                    entity.addPoint(tl); //upper left
                    entity.addPoint(tr); //upper right
                    entity.addPoint(br); //bottom right
                    entity.addPoint(bl); //bottom left
                    entity.setPath(f.getAbsolutePath());

                    mDrawLayer.addEntity(entity);
                    ++newId;
                }
            }
        }
        return newId;
    }

    /**
     * For each INSERT the named block is looked up in the document, and unknown names are skipped.
     * Only the block's 3D faces are kept, each colored with the block passed as lastInsert. This
     * method takes no lock itself; each face is added under the lock inside add3DFaceEntity.
     */
    public final int addInserts(ImportOptions options, DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> inserts, int newId) {
        for (DxfEntity o : inserts) {
            DxfInsert insert = (DxfInsert) o;
            String strName = insert.getBlockName();
            DxfBlock block = insert.getDocument().getBlock(strName);
            if (block != null) {
                Iterator<DxfEntity> iterator = block.entityIterator();
                while (iterator.hasNext()) {
                    DxfEntity blockEnt = iterator.next();
                    String strType = blockEnt.getType();
                    //only 3D faces are taken from block references
                    if (!strType.equals("3DFACE") || !options.import3DFaces)
                        continue;
                    newId = add3DFaceEntity(dxfEnt, block, (Dxf3DFace) blockEnt, newId);
                }
            }
        }
        return newId;
    }

    /**
     * Each LINE becomes a two-point PolylineEntity, start then end, with full 3D coordinates and
     * one id.
     */
    public final int addLines(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> lines, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity o : lines) {
                DxfLine line = (DxfLine) o;
                com.bratania.dxflibjava.dxf.helpers.DxfCoord p1 = line.getStartPoint();
                com.bratania.dxflibjava.dxf.helpers.DxfCoord p2 = line.getEndPoint();

                LayerEntity entity = new PolylineEntity(mDrawLayer, newId);
                entity.setLayerId(line.getLayer().getId());
                entity.setColorIndex(resolveColor(dxfEnt, null, line));

                com.bratania.cubebasedefs.ExportVertex v0 = new com.bratania.cubebasedefs.ExportVertex();
                v0.setY(p1.getY());
                v0.setX(p1.getX());
                v0.setZ(p1.getZ());
                com.bratania.cubebasedefs.ExportVertex v1 = new com.bratania.cubebasedefs.ExportVertex();
                v1.setY(p2.getY());
                v1.setX(p2.getX());
                v1.setZ(p2.getZ());

                entity.addPoint(v0);
                entity.addPoint(v1);
                mDrawLayer.addEntity(entity);
                ++newId;
            }
        }
        return newId;
    }

    /**
     * Each POINT becomes a one-vertex PointEntity at its X, Y and Z.
     */
    public final int addPoints(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> dxfPoints, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity o : dxfPoints) {
                DxfPoint pt = (DxfPoint) o;

                LayerEntity entity = new PointEntity(mDrawLayer, newId);
                entity.setLayerId(pt.getLayer().getId());
                entity.setColorIndex(resolveColor(dxfEnt, null, pt));

                com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                v.setY(pt.getY());
                v.setX(pt.getX());
                v.setZ(pt.getZ());
                entity.addPoint(v);
                mDrawLayer.addEntity(entity);
                ++newId;
            }
        }
        return newId;
    }

    /**
     * A closed POLYLINE with at least three vertices becomes a PolygonEntity, an open one with at
     * least two a PolylineEntity; shorter ones are dropped and use no id. Interior arc points of a
     * bulged vertex follow right after that vertex.
     */
    public final int addPolylines(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> polylines, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity o : polylines) {
                DxfPolyline polyline = (DxfPolyline) o;
                int vCount = polyline.getVertexCount();
                boolean closed = polyline.isClosed();
                // In a closed polyline every vertex may carry a bulge, including the last, whose
                // arc wraps back to vertex 0; the first vertex is not repeated at the end.
                if (closed) {
                    if (vCount > 2) {
                        LayerEntity entity = new PolygonEntity(mDrawLayer, newId);
                        entity.setLayerId(polyline.getLayer().getId());
                        entity.setColorIndex(resolveColor(dxfEnt, null, polyline));

                        DxfPoint curVertex = null;
                        for (int vCounter = 0; vCounter < vCount; vCounter++) {
                            curVertex = polyline.getVertex(vCounter);
                            com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                            v.setY(curVertex.getY());
                            v.setX(curVertex.getX());
                            v.setZ(curVertex.getZ());
                            entity.addPoint(v);
                            addBulgeVertices(polyline, vCounter, entity);
                        }
                        mDrawLayer.addEntity(entity);
                        ++newId;
                    }
                } else {
                    if (vCount > 1) {
                        LayerEntity entity = new PolylineEntity(mDrawLayer, newId);
                        entity.setLayerId(polyline.getLayer().getId());
                        entity.setColorIndex(resolveColor(dxfEnt, null, polyline));

                        DxfPoint curVertex = null;
                        for (int vCounter = 0; vCounter < vCount; vCounter++) {
                            curVertex = polyline.getVertex(vCounter);
                            com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                            v.setY(curVertex.getY());
                            v.setX(curVertex.getX());
                            v.setZ(curVertex.getZ());
                            entity.addPoint(v);
                            // The last vertex of an open polyline has no following vertex, so its
                            // bulge is not turned into points.
                            if ((vCounter + 1) < vCount)
                                addBulgeVertices(polyline, vCounter, entity);
                        }

                        mDrawLayer.addEntity(entity);
                        ++newId;
                    }
                }
            }
        }
        return newId;
    }

    /**
     * Works like addPolylines, except that every vertex takes its Z from the polyline's single
     * elevation and a closed LWPOLYLINE needs only two vertices. Bulged vertices are expanded the
     * same way, with the arc from the last vertex back to vertex 0 when closed.
     */
    public final int addLwPolylines(DxfLayer ent, @NonNull ArrayList<DxfEntity> plines, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity o : plines) {
                DxfLwPolyline polyline = (DxfLwPolyline) o;
                polyline.getThickness();
                double h = polyline.getElevation();
                int vCount = polyline.getVertexCount();
                boolean closed = polyline.isClosed();
                if (closed) {
                    if (vCount >= 2) {
                        LayerEntity entity = new PolygonEntity(mDrawLayer, newId);
                        entity.setLayerId(polyline.getLayer().getId());
                        entity.setColorIndex(resolveColor(ent, null, polyline));

                        for (int j = 0; j < vCount; j++) {
                            DxfPoint curVeretx = polyline.getVertex(j);
                            com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                            v.setY(curVeretx.getY());
                            v.setX(curVeretx.getX());
                            v.setZ(h);
                            entity.addPoint(v);
                            addBulgeVertices(polyline, j, entity);
                        }
                        mDrawLayer.addEntity(entity);
                        ++newId;
                    }
                } else {
                    if (vCount > 1) {
                        LayerEntity entity = new PolylineEntity(mDrawLayer, newId);
                        entity.setLayerId(polyline.getLayer().getId());
                        entity.setColorIndex(resolveColor(ent, null, polyline));

                        for (int j = 0; j < vCount; j++) {
                            DxfPoint curVeretx = polyline.getVertex(j);
                            com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                            v.setY(curVeretx.getY());
                            v.setX(curVeretx.getX());
                            v.setZ(h);
                            entity.addPoint(v);
                            if ((j + 1) < vCount)
                                addBulgeVertices(polyline, j, entity);
                        }
                        mDrawLayer.addEntity(entity);
                        ++newId;
                    }
                }
            }
        }
        return newId;
    }

    /**
     * MTEXT is split into its lines, one TextEntity per non-empty line; TEXT becomes one
     * TextEntity with its whole string, even an empty one. Entities of any other type in the list
     * are ignored.
     */
    public final int addTexts(DxfLayer dxfEnt, @NonNull ArrayList<DxfEntity> labels, int newId) {
        synchronized (mDrawLayer.getLock()) {
            for (DxfEntity o : labels) {
                if (o instanceof DxfMText) {
                    DxfMText txt = (DxfMText) o;
                    com.bratania.dxflibjava.dxf.helpers.MTextLines mtext = txt.getTextLines();
                    // An MTEXT without a line list, or with an empty one, is skipped and uses no
                    // id.
                    Iterator<com.bratania.dxflibjava.dxf.helpers.TextLine> iterator = null;

                    if (mtext != null) iterator = mtext.lineIterator();

                    if (mtext != null) {
                        if (iterator != null) {

                            if (!iterator.hasNext()) continue;
                            com.bratania.dxflibjava.dxf.helpers.DxfCoord pt = txt.getInsertionPoint();
                            com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                            v.setY(pt.getY());
                            v.setX(pt.getX());
                            v.setZ(pt.getZ());

                            com.bratania.dxflibjava.dxf.helpers.TextLine textLine = null;
                            // The shift below happens for empty lines too, so blank lines keep
                            // their space: lines "A", "", "B" at Y = 100 with height 2 put A at
                            // 100 and B at 96.
                            while (iterator.hasNext()) {
                                textLine = iterator.next();
                                String curStr = textLine.getText();
                                if (!curStr.isEmpty()) {
                                    TextEntity entity = new TextEntity(mDrawLayer, newId);

                                    entity.setLayerId(txt.getLayer().getId());
                                    entity.setColorIndex(resolveColor(dxfEnt, null, txt));
                                    // A copy is stored because v is moved down for the next line;
                                    // storing v itself would let later shifts move this entity.
                                    entity.addPoint(v.copy());

                                    entity.setText(curStr);
                                    entity.setHeight((float) txt.getHeight());
                                    mDrawLayer.addEntity(entity);
                                    ++newId;
                                }
                                //each following line is placed one text height lower
                                v.setY(v.getY() - txt.getHeight());
                            }
                        }
                    }
                } else if (o instanceof DxfText) {
                    // A single-line TEXT keeps its insertion point and its height, in drawing
                    // units, narrowed to float.
                    DxfText mtext = (DxfText) o;
                    com.bratania.dxflibjava.dxf.helpers.DxfCoord pt = mtext.getInsertionPoint();
                    com.bratania.cubebasedefs.ExportVertex v = new com.bratania.cubebasedefs.ExportVertex();
                    v.setY(pt.getY());
                    v.setX(pt.getX());
                    v.setZ(pt.getZ());

                    TextEntity entity = new TextEntity(mDrawLayer, newId);

                    entity.setLayerId(mtext.getLayer().getId());
                    entity.setColorIndex(resolveColor(dxfEnt, null, mtext));
                    entity.addPoint(v);

                    entity.setText(mtext.getText());
                    entity.setHeight((float) mtext.getHeight());
                    mDrawLayer.addEntity(entity);
                    ++newId;
                }
            }
        }
        return newId;
    }

    /***** fields ****************************************************************/
    private String mstrFileName = "";
    /**
     * Null until the first load, which replaces it whenever a different file name is requested;
     * intersects, draw and the add methods need it set.
     */
    private DrawLayer mDrawLayer = null;

    /**
     * One-element output arrays that view.toScreen fills; draw reuses them across entities instead
     * of allocating per point.
     */
    private final float[] dScreenx = new float[1];
    private final float[] dScreeny = new float[1];
    private final float[] dScreenx2 = new float[1];
    private final float[] dScreeny2 = new float[1];
    private final float[] dScreenx3 = new float[1];
    private final float[] dScreeny3 = new float[1];
    private final float[] dScreenx4 = new float[1];
    private final float[] dScreeny4 = new float[1];

    /**
     * Returns the layer itself, not a copy; load and draw touch it only while holding getLock().
     */
    public final DrawLayer getLayer() {
        return mDrawLayer;
    }

    /** The layer's entities (getLayer); null before the file is loaded. */
    public final DrawLayer getEntityStore() {
        return getLayer();
    }

    /***** methods ****************************************************************/
    public final String getFileName() {
        // Holds the name of the last file parsed into a document; it is empty before that and
        // after clear.
        return mstrFileName;
    }

    /**
     * Asks the layer, under its lock, whether its content overlaps bounds; a layer must already
     * exist.
     */
    public final boolean intersects(com.bratania.cubebasedefs.bounds.Bounds bounds) {
        synchronized (mDrawLayer.getLock()) {
            return mDrawLayer.intersectsBounds(bounds);
        }
    }

    /**
     * Draws every entity, or only highlighted ones when bDrawOnlySelected is set, onto dc.canvas,
     * projecting stored points through view. Every case here passes the point's Y first and X
     * second to toScreen and toScreenArray, so new cases must keep that order. The whole pass
     * holds the layer lock and each entity is also locked while read. Types without a case below
     * reach default and are not drawn.
     */
    public final void draw(com.bratania.cubebasedefs.mapview.MapView view, @NonNull com.bratania.cubebasedefs.layer.DrawContext dc, boolean bDrawOnlySelected) {
        final DrawLayer layer = mDrawLayer;
        synchronized (layer.getLock()) {
            // Marker half-size in pixels is a fiftieth of the screen width, at least 5; a 1080 px
            // wide view gives 21, a 200 px one gives 5.
            int indicatorSymbolSize = Math.max(5, view.GetScreenWidth() / 50);
            Paint paint = new Paint();
            int count = layer.getEntityCount();

            // In selected-only mode a layer with no highlighted entity draws nothing.
            if (bDrawOnlySelected && layer.getHighlightedCount() == 0) return;

            if (count <= 0) return;

            // These buffers serve only the 3D face case and are reused for every face in this
            // pass.
            double[] dp = new double[6];
            float[] sp = new float[6];
            float[] clines = new float[12];

            for (int i = 0; i < count; i++) {
                // The termination callback is polled at i = 0, 50, 100 and so on, which keeps its
                // cost low on large layers.
                if (i % 50 == 0 && dc.mustTerminateCB != null && dc.mustTerminateCB.shouldTerminate())
                    break;

                if (!DrawingState.mbDrawing && !dc.isDrawPointSymbol) return; //stop when drawing is no longer active
                LayerEntity entity = layer.getEntity(i);
                if (entity == null || (bDrawOnlySelected && !entity.isHighlighted()))
                    continue;

                synchronized (entity) {
                    // A dc.aciColor of -1 selects the entity's own default color; any other value
                    // is converted with ColorUtils.toRgb. Either result then goes through the app
                    // palette below.
                    int aciColor = dc.aciColor;
                    if (aciColor == -1)
                        aciColor = entity.getDefaultColor();
                    else
                        aciColor = com.bratania.cubebasedefs.colors.ColorUtils.toRgb(aciColor);

                    float strokeWidth = dc.minEdgeStroke;
                    paint.setStyle(Paint.Style.STROKE);
                    // In selected-only mode highlighted entities are drawn red and 5 px wide
                    // instead of using dc.minEdgeStroke.
                    if (bDrawOnlySelected && entity.isHighlighted()) {
                        aciColor = Color.RED;
                        strokeWidth = 5.f;
                    }
                    paint.setColor(com.bratania.cube.config.AppConfig.getInstance().getPaletteColor(aciColor));
                    paint.setStrokeWidth(strokeWidth);
                    switch (entity.getType()) {
                        case etPoint: {
                            com.bratania.cubebasedefs.layer.PointEntity pe = (PointEntity) entity;
                            Point2DNative pt = pe.getPoint(0);
                            Objects.requireNonNull(pt);
                            // A point is drawn as a plus sign whose arms reach indicatorSymbolSize
                            // pixels each way, one pixel further on the far ends, after its vertex
                            // mark.
                            view.toScreen(pt.getY(), pt.getX(), dScreenx, dScreeny);
                            {
                                float[] vs = new float[2];
                                vs[0] = dScreenx[0];
                                vs[1] = dScreeny[0];
                                drawVertices(dc, indicatorSymbolSize, paint, vs); //rely the java GC collects the array
                            }
                            dc.canvas.drawLine(dScreenx[0] - indicatorSymbolSize, dScreeny[0], dScreenx[0] + indicatorSymbolSize + 1, dScreeny[0], paint);
                            dc.canvas.drawLine(dScreenx[0], dScreeny[0] - indicatorSymbolSize, dScreenx[0], dScreeny[0] + indicatorSymbolSize + 1, paint);
                            break;
                        }

                        case etPolyline: {
                            com.bratania.cubebasedefs.layer.PolylineEntity pe = (PolylineEntity) entity;
                            int vcount = pe.getVertexCount();
                            // Canvas.drawLines treats each group of four floats as its own
                            // segment, so a path of n points has to be expanded into n-1 segments
                            // with the inner points repeated. Two points already form one segment
                            // and are drawn directly.
                            if (vcount < 2) break;
                            double[] pl = new double[2 * vcount];
                            for (int j = 0; j < vcount; j++) {
                                Point2DNative pt = pe.getPoint(j);
                                Objects.requireNonNull(pt);
                                pl[2 * j] = pt.getY();
                                pl[2 * j + 1] = pt.getX();
                            }
                            float[] screenPts = new float[2 * vcount];
                            view.toScreenArray(pl, screenPts);
                            drawVertices(dc, indicatorSymbolSize, paint, screenPts); //rely the java GC collects the array
                            if (vcount > 2) {
                                float[] clines2;
                                int curPtCounter = 0;
                                // The size is 4(n-1): for n = 3 the 6 screen floats become 8,
                                // segment p0-p1 copied first, then one loop pass at l = 2 for
                                // p1-p2. The loop runs n-2 times, moving one point forward each
                                // time.
                                clines2 = new float[2 * (2 * vcount) - 4];
                                for (int l = 0; l < 4; l++, curPtCounter += 1)
                                    clines2[curPtCounter] = screenPts[curPtCounter];

                                for (int l = 2; l < 2 * vcount - 3; l += 2) {
                                    clines2[curPtCounter] = screenPts[l]; //old "to" is new "from"
                                    curPtCounter += 1;
                                    clines2[curPtCounter] = screenPts[l + 1]; //old "to" is new "from"
                                    curPtCounter += 1;
                                    clines2[curPtCounter] = screenPts[l + 2]; //"to" of old segment is "from" of new segment
                                    curPtCounter += 1;
                                    clines2[curPtCounter] = screenPts[l + 3]; //"to" of old segment is "from" of new segment
                                    curPtCounter += 1;
                                }
                                dc.canvas.drawLines(clines2, paint);
                            } else
                                dc.canvas.drawLines(screenPts, paint);
                            break;
                        }

                        case etPolygon: {
                            com.bratania.cubebasedefs.layer.PolygonEntity pe = (PolygonEntity) entity;
                            int vcount = pe.getVertexCount();
                            if (vcount <= 2) break;
                            // One extra slot repeats the first point so the outline closes; n
                            // vertices give n+1 points and n segments.
                            double[] pl = new double[2 * (vcount + 1)];
                            for (int j = 0; j < vcount; j++) {
                                Point2DNative pt = pe.getPoint(j);
                                Objects.requireNonNull(pt);
                                pl[2 * j] = pt.getY();
                                pl[2 * j + 1] = pt.getX();
                            }
                            //close polygon set last point as the first point
                            pl[vcount * 2] = pl[0];
                            pl[vcount * 2 + 1] = pl[1];
                            float[] screenPts = new float[2 * (vcount + 1)];
                            view.toScreenArray(pl, screenPts);
                            // Only the n real vertices are marked, leaving out the repeated
                            // closing point.
                            drawVertexPoints(dc, indicatorSymbolSize, paint, screenPts,  vcount); //rely the java GC collects the array
                            float[] clines2;
                            int cpc = 0; //current point counter

                            // The size is 4n floats; a triangle gives 4 points and 12 floats for
                            // p0-p1, p1-p2 and p2-p0.
                            clines2 = new float[2 * (2 * (vcount + 1)) - 4];
                            for (int l = 0; l < 4; l++, cpc++)
                                clines2[cpc] = screenPts[cpc];

                            for (int l = 2; l < 2 * (vcount+1) - 3; l += 2) {
                                clines2[cpc] = screenPts[l]; //old "to" is new "from"
                                cpc += 1;
                                clines2[cpc] = screenPts[l + 1]; //old "to" is new "from"
                                cpc += 1;
                                clines2[cpc] = screenPts[l + 2]; //"to" of old segment is "from" of new segment
                                cpc += 1;
                                clines2[cpc] = screenPts[l + 3]; //"to" of old segment is "from" of new segment
                                cpc += 1;
                            }
                            dc.canvas.drawLines(clines2, paint);
                            break;
                        }

                        case etText: {
                            com.bratania.cubebasedefs.layer.TextEntity pe = (TextEntity) entity;
                            // Text needs exactly one anchor point and a non-empty string. The
                            // height in drawing units becomes the text size in pixels, and the
                            // style is FILL only for drawText, then back to STROKE for the
                            // entities that follow with this paint.
                            if (pe.getVertexCount() != 1) break;
                            String str = pe.getText();
                            if (str == null || str.isEmpty()) break;
                            Point2DNative pt = pe.getPoint(0);
                            Objects.requireNonNull(pt);

                            view.toScreen(pt.getY(), pt.getX(), dScreenx, dScreeny);
                            {
                                float r = view.Real2PixelLength(pe.getTextHeight());
                                paint.setTextSize(r);

                                paint.setStyle(Paint.Style.FILL);
                                dc.canvas.drawText(str, dScreenx[0], dScreeny[0], paint);
                                paint.setStyle(Paint.Style.STROKE);
                            }
                            break;
                        }

                        case etCircle: {
                            com.bratania.cubebasedefs.layer.CircleEntity pe = (CircleEntity) entity;
                            // The screen radius is the distance between the projected center and
                            // the projected rim point, e.g. 3 px across and 4 px down give 5, so
                            // it follows the view's scale.
                            if (pe.getVertexCount() != 2) break;
                            Point2DNative p1 = pe.getPoint(0);
                            Objects.requireNonNull(p1);
                            Point2DNative p2 = pe.getPoint(1);
                            Objects.requireNonNull(p2);
                            view.toScreen(p1.getY(), p1.getX(), dScreenx, dScreeny);
                            view.toScreen(p2.getY(), p2.getX(), dScreenx2, dScreeny2);
                            {
                                float[] vs = new float[2];
                                vs[0] = dScreenx[0];
                                vs[1] = dScreeny[0];
                                drawVertices(dc, indicatorSymbolSize, paint, vs); //rely the java GC collects the array
                            }
                            float r = dScreenx[0] - dScreenx2[0];
                            float r2 = dScreeny[0] - dScreeny2[0];
                            r = (float) Math.sqrt(r * r + r2 * r2);
                            // Canvas.drawOval with four floats exists from API 21, Lollipop; older
                            // systems draw the same circle with drawCircle.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                dc.canvas.drawOval(dScreenx[0] - r, dScreeny[0] - r, dScreenx[0] + r, dScreeny[0] + r, paint);
                            else
                                dc.canvas.drawCircle(dScreenx[0], dScreeny[0], r, paint);
                            break;
                        }

                        case etArc: {
                            com.bratania.cubebasedefs.layer.ArcEntity pe = (ArcEntity) entity;
                            // The points and center from pe.getParams(dc.smc) are used as screen
                            // coordinates directly, with no toScreen call; an arc without valid
                            // data is skipped.
                            geometry.ArcParams ap = pe.getParams(dc.smc);
                            if (ap == null || !ap.dataIsOk) break;

                            Point2DNative p1 = ap.p1;
                            Point2DNative p2 = ap.p2;
                            Point2DNative p3 = ap.p3;
                            Point2DNative center = ap.center;
                            // Vertex markers are drawn only when one of the three arc points lies
                            // inside the clip bounds; the arc itself is drawn either way.
                            boolean draw = view.IsScreenPtInsideClipBounds((float) p1.getX(), (float) p1.getY())
                                    || view.IsScreenPtInsideClipBounds((float) p2.getX(), (float) p2.getY())
                                    || view.IsScreenPtInsideClipBounds((float) p3.getX(), (float) p3.getY());
                            if (draw) {
                                float[] vs = new float[8];
                                vs[0] = (float) p1.getX();
                                vs[1] = (float) p1.getY();

                                vs[2] = (float) p2.getX();
                                vs[3] = (float) p2.getY();

                                vs[4] = (float) p3.getX();
                                vs[5] = (float) p3.getY();

                                vs[6] = (float) center.getX();
                                vs[7] = (float) center.getY();
                                drawVertices(dc, indicatorSymbolSize, paint, vs); //rely the java GC collects the array
                            }
                            float left = (float) (ap.center.getX() - ap.radius);
                            float top = (float) (ap.center.getY() - ap.radius);
                            float right = (float) (ap.center.getX() + ap.radius);
                            float bottom = (float) (ap.center.getY() + ap.radius);
                            // Canvas.drawArc takes degrees, so start and sweep are converted from
                            // radians, and inverted flips the sweep's sign to draw the other way
                            // from the same start. Example: start pi/2 and sweep pi give 90 and
                            // 180, or -180 when inverted.
                            float sa = (float) (ap.sAngleRad * 180.0 / Math.PI);
                            float sw = (float) (ap.getSweepRad() * 180.0 / Math.PI);
                            if (ap.inverted) sw = -sw;

                            // The drawArc overload with four float bounds exists from API 21;
                            // older systems wrap the same bounds in a RectF.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                dc.canvas.drawArc(left, top, right, bottom, sa, sw, false, paint);
                            } else {
                                RectF oval = new RectF(left, top, right, bottom);
                                dc.canvas.drawArc(oval, sa, sw, false /*useCenter*/, paint);
                            }
                            break;
                        }

                        case et3DFace: {
                            com.bratania.cubebasedefs.layer.Face3DEntity pe = (Face3DEntity) entity;
                            // A face is drawn as its triangle's outline, using the buffers
                            // allocated before the loop: 12 floats for the edges p0-p1, p1-p2 and
                            // p2-p0.
                            if (pe.getVertexCount() != 3) break;
                            for (int vi = 0; vi < 3; vi++) {
                                Point2DNative pt = pe.getPoint(vi);
                                Objects.requireNonNull(pt);
                                dp[2 * vi] = pt.getY();
                                dp[2 * vi + 1] = pt.getX();
                            } // for vi
                            view.toScreenArray(dp, sp);
                            drawVertexPoints(dc, indicatorSymbolSize, paint, sp,  3); //rely the java GC collects the array
                            clines[0] = sp[0];
                            clines[1] = sp[1];
                            clines[2] = sp[2];
                            clines[3] = sp[3];

                            clines[4] = sp[2] /*old "to" is new "from"*/;
                            clines[5] = sp[3];
                            clines[6] = sp[4] /*"to" of old segment is "from" of new segment*/;
                            clines[7] = sp[5];

                            clines[8] = sp[4];
                            clines[9] = sp[5];
                            clines[10] = sp[0] /*"to" of old segment is "from" of new segment*/;
                            clines[11] = sp[1];

                            dc.canvas.drawLines(clines, paint);
                            break;
                        }

                        default:
                            break;
                    } //switch
                } //sync
            } //for

        } //sync
    }
}
