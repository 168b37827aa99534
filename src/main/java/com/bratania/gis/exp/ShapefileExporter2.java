/*
 * Writes one GIS feature per call into ESRI shapefile sets. exportDbf appends one attribute record
 * to a .dbf, and exportShp appends that feature's geometry to a .shp/.shx pair, with a .prj
 * alongside. Both build the same base path from the destination folder (or the database's folder),
 * the database file name, the sanitized feature-set name and a geometry suffix. Both treat
 * params.files as a shared registry: an unlisted path is deleted, recreated and listed, while a
 * listed path is reopened for appending. exportShp takes its record number from the id exportDbf
 * stores in value 0, so exportDbf should run first for each feature.
 */
package com.bratania.gis.exp;

import android.database.Cursor;

import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubedata.gis.datastruct.FieldInterpretation;
import com.bratania.cubedata.gis.datastruct.GISDataFeature;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValue;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.PolylineEntity;
import com.bratania.cubeminicad.VertexCursor;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateConversionManager;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.TableCache;
import com.bratania.shpfileio.DbfWriter;
import com.bratania.shpfileio.ShpCoordinates;
import com.bratania.shpfileio.ShpWriter;
import com.bratania.stxrefsys.imp.DefaultValues;

import encoding.CharsetConstants;
import shapefile.FieldType;
import shapes.ShapeType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

public final class ShapefileExporter2 {

    /**
     * Input for exportShp. files must be the same list across all calls of one export. dstFolder
     * may be null or empty. valueSet needs at least one value, and refSys must be non-null; empty
     * means WGS84 output. lngEntityID is a CAD entity id for lines, polygons, circles and arcs,
     * and a Point row id for points.
     */
    public static final class ShpExportParams {
        public List<String> files;
        public String dstFolder;
        public String featureSetName;
        public SqlDatabase db;

        public GISDataFeatureValueSet valueSet;
        public GeometryType geometryType;
        public long lngEntityID;
        public String refSys;
    }

    /**
     * Input for exportDbf. The path fields work as in ShpExportParams, and each value in valueSet
     * becomes one column, in list order.
     */
    public static final class DbfExportParams {
        public List<String> files;
        public String dstFolder;
        public String featureSetName;
        public SqlDatabase db;

        public GISDataFeatureValueSet valueSet;
        public GeometryType geometryType;
        public String refSys;
    }

    private static final String TAG = "GISExWA";

    /**
     * Appends one shape record for the feature. It returns without writing in several cases: an
     * unhandled geometry type, a stale file that cannot be deleted, or an exception while creating
     * or opening the .shp.
     */
    public static void exportShp(ShpExportParams params) {
        ShapeType shpType;
        String currPath, shpFilename, prjFilename, shxFilename;
        File shpFile, prjFile, shxFile;
        ShpWriter shpWriter;

        String dstFolder = params.dstFolder;
        // With no destination folder the files go beside the database file. The slash is appended
        // because the base name is concatenated directly, so a caller-supplied folder must already
        // end with a separator.
        if(dstFolder == null || dstFolder.isEmpty()) {
            dstFolder = new File(params.db.getPath()).getParentFile().getAbsolutePath();
            dstFolder += "/";
        }

        // Example: folder /data/proj/, database site.db, feature set Roads and a polyline give
        // /data/proj/site_Roads_pline.shp, provided sanitizeName leaves Roads unchanged.
        currPath = dstFolder + CubeFileUtils.stripExtension(new File(params.db.getPath()).getName());

        if(params.featureSetName != null && !params.featureSetName.isEmpty()) {
            currPath = currPath + "_" + CubeFileUtils.sanitizeName(params.featureSetName);
        }
        // Strips one more extension when the joined path still ends in .dbf or .gis, for instance
        // a database named site.gis.db with no feature set.
        if(currPath.toLowerCase(Locale.ENGLISH).endsWith(".dbf") ||
           currPath.toLowerCase(Locale.ENGLISH).endsWith(".gis")) {
            currPath = CubeFileUtils.stripExtension(currPath);
        }

        // Value 0 carries the DBF record id that exportDbf stored in every value. This is why
        // valueSet must not be empty.
        GISDataFeatureValue fVal = params.valueSet.getValueAt(0, false);
        long recordNumber = fVal.getDBFRecordSQLID();

        // Every shape type chosen here is a Z variant. Circles become polygons and arcs become
        // polylines built from their generated vertices. Any other geometry type writes nothing.
        switch(params.geometryType)
        {
        case Point:
            currPath = currPath + "_point";
            shpType = ShapeType.POINTZ;
            break;

        case Polyline:
            currPath = currPath + "_pline";
            shpType = ShapeType.POLYLINEZ;
            break;

        case Polygon:
            currPath = currPath + "_pgon";
            shpType = ShapeType.POLYGONZ;
            break;

        case Circle:
            currPath = currPath + "_circle";
            shpType = ShapeType.POLYGONZ; //NOT PointZ Struktur
            break;

        case Arc:
            currPath = currPath + "_arc";
            shpType = ShapeType.POLYLINEZ; //Not PointM Struktur.
            break;

        default:
            return;
        }

        shpFilename = currPath + ".shp";
        prjFilename = CubeFileUtils.replaceExtension(shpFilename, ".prj");
        shxFilename = CubeFileUtils.replaceExtension(shpFilename, ".shx");

        shpFile = new File(shpFilename);
        prjFile = new File(prjFilename);
        shxFile = new File(shxFilename);

        shpWriter = new ShpWriter();
        // Only the first call for a path recreates the files; later calls for the same feature set
        // append to them. Leftover files from an earlier export are removed first, and if any of
        // them cannot be deleted the call gives up.
        if(!params.files.contains(shpFilename)) {
            if(shpFile.exists() && !shpFile.delete()) {
                return;
            }
            if(shxFile.exists() && !shxFile.delete()) {
                return;
            }
            if(prjFile.exists() && !prjFile.delete()) {
                return;
            }

            try {
                shpWriter.create(shpFilename, shpType);
                // All three paths are listed as soon as the .shp exists. The .prj is therefore
                // listed even when refSys is set and no .prj is written.
                params.files.add(shpFilename);
                params.files.add(shxFilename);
                params.files.add(prjFilename);

                // An empty refSys means coordinates are written as WGS84 longitude and latitude,
                // so a WGS84 geographic definition is written. A failure here is only logged and
                // the export goes on.
                if(params.refSys.isEmpty()) {
                    try {
                        FileOutputStream prjOutStream = new FileOutputStream(prjFilename);
                        String wgs84Proj = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
                        prjOutStream.write(wgs84Proj.getBytes(CharsetConstants.csUTF8));
                        prjOutStream.close();
                        AppContext.scanFile(prjFilename);
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
                return;
            }
        }

        try {
            // The file is reopened on every call, including right after it was created, so each
            // call adds at most one record to the existing file.
            shpWriter.open(shpFilename, false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Unlike the point branch, this branch looks up a CAD entity by lngEntityID; the point
        // branch reads a Point row with that id.
        if(shpType != ShapeType.POINT && shpType != ShapeType.POINTZ) { //Linien oder Polygone
            CadEntity cadEntity;
            int iVertexCount, iRecordNumber;
            ShpCoordinates geoPoint;
            boolean bModifyFirstPoint, bClosedEntity;

            // A negative record id is written as -1 further down.
            iRecordNumber = (int)recordNumber;
            cadEntity = DbFileManager.getInstance().getCadDocument().getEntity(params.lngEntityID);
            geoPoint = new ShpCoordinates();
            // bClosedEntity, once set true, selects the generated-vertex path. isClosed() is
            // consulted only on the other path, where it controls the repeated first point.
            bClosedEntity = false;

            if(cadEntity instanceof PolylineEntity) {
                int iPolyType;

                // Polyline types 2, 3 and 4 are exported from their generated vertices
                iPolyType = ((PolylineEntity)cadEntity).getPolylineType();
                if(iPolyType == 2 ||
                   iPolyType == 3 ||
                   iPolyType == 4) {
                    bClosedEntity = true;
                }
            }
            else if(cadEntity instanceof CircleEntity) {
                bClosedEntity = true;
            }
            else if(cadEntity instanceof ArcEntity) {
                bClosedEntity = true;
            }

            // Passed to every XYH-to-BLH conversion below.
            double lngDefWgs84Height = DefaultValues.getDefaultHeight();

            if(bClosedEntity) {
                Point3D[] pVertices = null;
                boolean bGenerateFakePoints = false;

                // Polylines pass true and circles -1 to their vertex generators. The returned
                // points are treated as local X/Y/height.
                if(cadEntity instanceof PolylineEntity)
                    pVertices = ((PolylineEntity)cadEntity).getVertexArray(true);
                else if(cadEntity instanceof ArcEntity)
                    pVertices = ((ArcEntity)cadEntity).getVertexArray();
                else if(cadEntity instanceof CircleEntity)
                    pVertices = ((CircleEntity)cadEntity).getVertexArray(-1);

                //If no Vertices exist or not initialized make them
                if(pVertices == null) {
                    // The two placeholder corners span -100..100 in X and Y and -10..10 in Z. They
                    // are always written through the local branch, even when refSys is empty.
                    bGenerateFakePoints = true;
                    pVertices = new Point3D[2];
                    pVertices[0] = new Point3D(-100.0f, -100.0f, -10.0f);
                    pVertices[1] = new Point3D(100.0f, 100.0f, 10.0f);
                }

                iVertexCount = pVertices.length;

                // One part with iVertexCount points; no closing point is appended on this path.
                geoPoint.init(shpType, iVertexCount);

                // Each axis, height included, goes through UnitUtils.convertAngle. X takes the
                // east value and Y the north value.
                if(bGenerateFakePoints || !params.refSys.isEmpty()) { //Save local coordinates
                    for(int i = 0; i < iVertexCount; i++) {
                        Point3D pointWGS = pVertices[i];
                        double lngNorth = pointWGS.getY();
                        double lngEast = pointWGS.getX();
                        double lngHeight = pointWGS.getZ();

                        lngNorth = UnitUtils.convertAngle(lngNorth);
                        lngEast = UnitUtils.convertAngle(lngEast);
                        lngHeight = UnitUtils.convertAngle(lngHeight);

                        geoPoint.setX(lngEast, i);
                        geoPoint.setY(lngNorth, i);
                        geoPoint.setZ(lngHeight, i);
                    }
                }
                else { //Save data in WGS84
                    // One pooled result object is reused for every vertex and released once after
                    // the loop.
                    CoordinateConversionManager cccMan = CoordinateSystemManager.getInstance();
                    ObjectPoolEntry rstBLH = ObjPoolManager.getInstance().obtain();
                    for(int i = 0; i < iVertexCount; i++) {
                        Point3D pointWGS = pVertices[i];
                        double lngNorth = pointWGS.getY();
                        double lngEast = pointWGS.getX();
                        double lngHeight = pointWGS.getZ();

                        cccMan.convertXyhToBlh(lngNorth, lngEast, lngHeight, lngDefWgs84Height, rstBLH, null);
                        // The local variable names cross over here. In the end X holds the
                        // longitude and Y the latitude, matching the other branches.
                        lngEast = rstBLH.getLatitude();
                        lngNorth = rstBLH.getLongitude();
                        lngHeight = rstBLH.getHeight();
                        geoPoint.setX(lngNorth, i);
                        geoPoint.setY(lngEast, i);
                        geoPoint.setZ(lngHeight, i);
                    }
                    rstBLH.release();
                }
            }
            else {
                VertexCursor vCursor;

                // The loop also stops early if the cursor runs out before iVertexCount, and any
                // remaining slots are then not written by it.
                iVertexCount = cadEntity.getVertexCount();
                // A closed entity gets its first point repeated after the last vertex
                bModifyFirstPoint = cadEntity.isClosed();

                // Example: a closed entity with 4 vertices is initialised with 5 points, and index
                // 4 later receives a copy of point 0.
                geoPoint.init(shpType, bModifyFirstPoint ? iVertexCount + 1 : iVertexCount);

                vCursor = new VertexCursor(cadEntity, true);
                // The first point's values are captured while index 0 is written, so they can
                // close the ring later. They stay 0.0 if index 0 is never written.
                double lngFirstLongitude = 0.0, lngFirstLatitude = 0.0, lngFirstHeight = 0.0;
                for(int i = 0; i < iVertexCount && vCursor.hasNext(); i++) {
                    double lngLongitude, lngLatitude, lngHeight;
                    Cursor gpsPoint = null;

                    EntityVertex cVertex = vCursor.next();
                    long pointID = cVertex.getID();

                    // A non-negative vertex id refers to a Point row, and that row's stored
                    // coordinates take precedence over the vertex geometry.
                    if(pointID >= 0) {
                        try {
                            // Rows whose DeleteSign is not 0 are not matched, so deleted points
                            // fall back to the vertex coordinates.
                            gpsPoint = params.db.rawQuery("select * from Point where DeleteSign=0 and ID=?", new String[]{String.valueOf(pointID)});
                            if(gpsPoint != null && gpsPoint.moveToFirst()) {
                                Point2 tcp = TableCache.getPoint(gpsPoint);

                                // With a reference system, the stored north, east and height
                                // values are written after convertAngle. Without one, the stored
                                // latitude, longitude and altitude are written unchanged.
                                if(!params.refSys.isEmpty())
                                {
                                    double lngNorth = gpsPoint.getDouble(tcp.iNorth);
                                    double lngEast = gpsPoint.getDouble(tcp.iEast);
                                    double lngHeight2 = gpsPoint.getDouble(tcp.iHeight);

                                    lngNorth = UnitUtils.convertAngle(lngNorth);
                                    lngEast = UnitUtils.convertAngle(lngEast);
                                    lngHeight2 = UnitUtils.convertAngle(lngHeight2);

                                    lngLongitude = lngEast;
                                    lngLatitude = lngNorth;
                                    lngHeight = lngHeight2;
                                }
                                else
                                {
                                    lngLatitude = gpsPoint.getDouble(tcp.iLatitude);
                                    lngLongitude = gpsPoint.getDouble(tcp.iLongitude);
                                    lngHeight = gpsPoint.getDouble(tcp.iAltitude);
                                }
                                geoPoint.setX(lngLongitude, i);
                                geoPoint.setY(lngLatitude, i);
                                geoPoint.setZ(lngHeight, i);

                                if(i == 0) {
                                    lngFirstLongitude = lngLongitude;
                                    lngFirstLatitude = lngLatitude;
                                    lngFirstHeight = lngHeight;
                                }
                            }
                            else {
                                // Point not found, use the vertex coordinates instead
                                pointID = -1;
                            }

                        } catch (Exception ex) {
                            // An exception leaves pointID non-negative. The vertex fallback below
                            // is then skipped and slot i is not written.
                            ex.printStackTrace();
                        }
                        finally {
                            if(gpsPoint != null)
                                gpsPoint.close();
                        }
                    }
                    // Reached for vertices without a Point id and for ids whose row was not found.
                    if(pointID < 0) {
                        Point3D cPoint = cVertex.getPoint();
                        double lngLatitude2, lngLongitude2, lngHeight2;

                        if(params.refSys.isEmpty())
                        {
                            // Without a reference system the local vertex is converted to WGS84,
                            // passing Y as north and X as east. Each vertex obtains and releases
                            // its own pooled result.
                            CoordinateConversionManager cccMan = CoordinateSystemManager.getInstance();
                            ObjectPoolEntry rstBLH = ObjPoolManager.getInstance().obtain();
                            cccMan.convertXyhToBlh(cPoint.getY(), cPoint.getX(), cPoint.getZ(), lngDefWgs84Height, rstBLH, null);
                            lngLatitude2 = rstBLH.getLatitude();
                            lngLongitude2 = rstBLH.getLongitude();
                            lngHeight2 = rstBLH.getHeight();

                            geoPoint.setX(lngLongitude2, i);
                            geoPoint.setY(lngLatitude2, i);
                            geoPoint.setZ(lngHeight2, i);
                            if(i == 0) {
                                lngFirstLongitude = lngLongitude2;
                                lngFirstLatitude = lngLatitude2;
                                lngFirstHeight = lngHeight2;
                            }
                            rstBLH.release();
                        }
                        else
                        {
                            lngLongitude2 = UnitUtils.convertAngle(cPoint.getX());
                            lngLatitude2 = UnitUtils.convertAngle(cPoint.getY());
                            lngHeight2 = UnitUtils.convertAngle(cPoint.getZ());
                            geoPoint.setX(lngLongitude2, i);
                            geoPoint.setY(lngLatitude2, i);
                            geoPoint.setZ(lngHeight2, i);
                            if(i == 0) {
                                lngFirstLongitude = lngLongitude2;
                                lngFirstLatitude = lngLatitude2;
                                lngFirstHeight = lngHeight2;
                            }
                        }
                    }
                }
                // Writes the saved first point into index iVertexCount, the extra slot reserved by
                // init.
                if(bModifyFirstPoint) {
                    geoPoint.setX(lngFirstLongitude, iVertexCount);
                    geoPoint.setY(lngFirstLatitude, iVertexCount);
                    geoPoint.setZ(lngFirstHeight, iVertexCount);
                }
            }
            // Exactly one record is written per call on this branch, indexed by the DBF record
            // number from value 0.
            shpWriter.writeRecordIndex(iRecordNumber >= 0 ? iRecordNumber : -1, shpWriter.writeShape(geoPoint));
        }
        else {
            Cursor cursor;
            int iRecordNumber;

            iRecordNumber = (int)recordNumber;
            cursor = null;
            try {
                // For points lngEntityID is a Point row id. A missing or deleted row writes no
                // record, but the writer is still closed.
                cursor = params.db.rawQuery("select * from Point where DeleteSign=0 and ID=?", new String[] { String.valueOf(params.lngEntityID) });
                if(cursor != null && cursor.moveToFirst()) {
                    Point2 tcp = TableCache.getPoint(cursor);
                    ShpCoordinates geoPoint = new ShpCoordinates();

                    // A false return from init skips the record.
                    if(geoPoint.init(shpType, 1)) {
                        if(!params.refSys.isEmpty())
                        {
                            double lngNorth = cursor.getDouble(tcp.iNorth);
                            double lngEast = cursor.getDouble(tcp.iEast);
                            double lngHeight2 = cursor.getDouble(tcp.iHeight);

                            lngNorth = UnitUtils.convertAngle(lngNorth);
                            lngEast = UnitUtils.convertAngle(lngEast);
                            lngHeight2 = UnitUtils.convertAngle(lngHeight2);

                            geoPoint.setX(lngEast, 0);
                            geoPoint.setY(lngNorth, 0);
                            geoPoint.setZ(lngHeight2, 0);
                        }
                        else
                        {
                            geoPoint.setX(cursor.getDouble(tcp.iLongitude), 0);
                            geoPoint.setY(cursor.getDouble(tcp.iLatitude), 0);
                            geoPoint.setZ(cursor.getDouble(tcp.iAltitude), 0);
                        }
                        shpWriter.writeRecordIndex(iRecordNumber >= 0 ? iRecordNumber : -1, shpWriter.writeShape(geoPoint));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        // Closes the writer after either branch, whether or not a record was written.
        shpWriter.close();
    }

    /**
     * Appends one attribute record for the feature to its .dbf. On first use it creates the file
     * with one column per value in valueSet. It then stores the new record number into every
     * value, which exportShp reads back from value 0.
     */
    public static void exportDbf(DbfExportParams params) {
        int iColumnCount;
        File dbfFile;
        DbfWriter dbfWriter;
        String dstFolder;
        String currPath;
        String dbfFilename;

        dstFolder = params.dstFolder;
        if(dstFolder == null || dstFolder.isEmpty()) {
            dstFolder = new File(params.db.getPath()).getParentFile().getAbsolutePath();
            dstFolder += "/";
        }

        currPath = dstFolder;
        currPath = currPath + CubeFileUtils.stripExtension(new File(params.db.getPath()).getName());
        if(params.featureSetName != null && !params.featureSetName.isEmpty()) {
            currPath = currPath + "_" + CubeFileUtils.sanitizeName(params.featureSetName);
        }

        if(currPath.toLowerCase(Locale.ENGLISH).endsWith(".dbf") ||
           currPath.toLowerCase(Locale.ENGLISH).endsWith(".gis")) {
            currPath = CubeFileUtils.stripExtension(currPath);
        }

        switch(params.geometryType)
        {
            case Point:
                currPath = currPath + "_point";
                break;

            case Polyline:
                currPath = currPath + "_pline";
                break;

            case Polygon:
                currPath = currPath + "_pgon";
                break;

            case Arc:
                currPath = currPath + "_arc";
                break;

            case Circle:
                currPath = currPath + "_circle";
                break;

            // Unlike exportShp, an unhandled geometry type still writes a .dbf, just without a
            // suffix.
            default:
                break;
        }
        dbfFilename = currPath + ".dbf";

        // The same index i is used for the header field and for the record value. valueSet must
        // therefore keep the same size and order in every call that writes to this file.
        iColumnCount = params.valueSet.size();
        dbfFile = new File(dbfFilename);
        dbfWriter = new DbfWriter();

        // The schema is written only on first use of this path. The file is then closed and
        // reopened below for appending.
        if(!params.files.contains(dbfFilename)) {
            if(dbfFile.exists() && !dbfFile.delete()) {
                return;
            }

            try {
                dbfWriter.create(dbfFilename);

                for(int i = 0; i < iColumnCount; i++) {
                    GISDataFeatureValue fVal = params.valueSet.getValueAt(i, false);
                    GISDataFeature fVal2 = fVal.getDataFeature();
                    String strColName;
                    int iColType, iColLength, iColDecimals;

                    // Integer and Logic become integer fields, Decimal becomes a double field with
                    // its decimal count, and any other type becomes a string field. The width
                    // always comes from the feature.
                    switch(fVal2.getType()) {
                        default:
                            iColType = FieldType.String.asInt();
                            iColLength = fVal2.getWidth();
                            iColDecimals = 0;
                            break;

                        case Integer:
                            iColType = FieldType.Integer.asInt();
                            iColLength = fVal2.getWidth();
                            iColDecimals = 0;
                            break;

                        case Logic:
                            iColType = FieldType.Integer.asInt();
                            iColLength = fVal2.getWidth();
                            iColDecimals = 0;
                            break;

                        case Decimal:
                            iColType = FieldType.Double.asInt();
                            iColLength = fVal2.getWidth();
                            iColDecimals = fVal2.getDecimals();
                            break;
                    }
                    strColName = fVal2.getFieldName();

                    dbfWriter.addField(iColType, iColLength, iColDecimals, strColName);
                }
                dbfWriter.close();
                // The file is listed only after its header is complete, so a failed create is
                // deleted and retried on the next call.
                params.files.add(dbfFilename);
            }
            catch(Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        boolean bOpen;
        try {
            bOpen = dbfWriter.open(dbfFilename, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // If open reports false, nothing is written and the record ids already in valueSet stay
        // unchanged.
        if(!bOpen)
            return;

        params.valueSet.getValueAt(0, false);
        // The returned record number is cast to int for every write and saved into each value
        // through setDBFRecordSQLID.
        long recordNumber = dbfWriter.appendRecord();

        for(int i = 0; i < iColumnCount; i++) {
            GISDataFeatureValue fVal = params.valueSet.getValueAt(i, false);
            GISDataFeature fVal2 = fVal.getDataFeature();
            fVal.setDBFRecordSQLID(recordNumber);

            switch(fVal2.getType()) {
                default:
                    dbfWriter.writeString((int)recordNumber, i, fVal.getValue());
                    break;

                case Integer:
                    dbfWriter.writeInt((int)recordNumber, i, fVal.getIntValue());
                    break;

                case Logic:
                    dbfWriter.writeInt((int)recordNumber, i, fVal.getIntValue());
                    break;

                case Decimal:
                    double lngNumeric;

                    FieldInterpretation featureCoordinateKind = fVal.getDataFeature().getInterpretation();
                    lngNumeric = fVal.getDoubleValue();

                    // Only east, north, local height and GPS altitude pass through convertAngle;
                    // other decimals are written as stored. writeDouble takes the value first,
                    // unlike writeString and writeInt.
                    switch(featureCoordinateKind) {
                        case East:
                        case North:
                        case LocalHeight:
                        case GPSAltitude:
                            lngNumeric = UnitUtils.convertAngle(lngNumeric);
                            break;
                    }
                    dbfWriter.writeDouble(lngNumeric, (int)recordNumber, i);
                    break;
            }
        }
        // Each call opens and closes the file once, so no writer stays open between features.
        dbfWriter.close();
    }
}
