/*
 * Appends one shapefile record for the point or CAD entity whose ID is in task.lngEntityID. The
 * output name comes from the destination folder (or the database's own folder), the database file
 * name, the feature set name and the geometry type. The first export of a given .shp path in a
 * task deletes any older .shp, .shx and .prj files, creates the shapefile and records all three
 * paths in task.files. Later calls with the same path skip this and only append, so callers must
 * keep reusing the same ExportTask.files list. Coordinates are written as longitude, latitude and
 * altitude when refSys is empty, and otherwise as east, north and height values passed through
 * UnitUtils.convertAngle.
 */
package com.bratania.gis.exp;

import android.database.Cursor;

import encoding.CharsetConstants;

import com.bratania.base.AppContext;
import com.bratania.base.UnitUtils;
import com.bratania.cubebasedefs.CubeFileUtils;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubedata.gis.datastruct.GeometryType;
import com.bratania.cubeminicad.ArcEntity;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.CircleEntity;
import com.bratania.cubeminicad.EntityVertex;
import com.bratania.cubeminicad.PolylineEntity;
import com.bratania.cubeminicad.VertexCursor;
import com.bratania.objpool.ObjPoolManager;
import com.bratania.objpool.ObjectPoolEntry;
import com.bratania.project.CoordinateSystemManager;
import com.bratania.project.data.DbFileManager;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.TableCache;
import com.bratania.shpfileio.ShpCoordinates;
import com.bratania.shpfileio.ShpWriter;
import com.bratania.stxrefsys.imp.DefaultValues;

import java.util.Objects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lombok.SneakyThrows;

import shapes.ShapeType;

import util.ListUtils;
import util.StringUtils;

public final class ShapefileExporter {
    private static final String TAG = "ExETSNDBF";

    /**
     * Mutable parameter bundle for export. files is both read and extended, so it must be non-null
     * and modifiable. refSys must be non-null because isEmpty is called on it without a check.
     */
    public static final class ExportTask {
        public SqlDatabase db;                                  // 数据库文件对象
        public GeometryType geometryType;                       // 矢量地图类型     
        public String featureSetName;                           // 要素图层集名称  
        public String dstFolder;                                // 导出到的目标文件夹
        public String refSys;                                   // 输出座标系统
        public List<String> files;                              // 完成导出的文件列表
        public long lngEntityID;                                // 导出的 Point 或实体 ID
    }

    /**
     * Lets checked exceptions that are not caught inside, such as one from the writer.close() in
     * the finally block, leave export without a throws clause.
     */
    @SneakyThrows
    public static void export(ExportTask task) {
        String commonPath = task.dstFolder;
        // A null or empty destination places the output beside the database file. In both branches
        // the base name is the safe form of the database file name.
        if(commonPath == null || commonPath.isEmpty()) {
            File dbFile = new File(task.db.getPath());
            String dstFolder = dbFile.getParentFile().getAbsolutePath() + "/";
            commonPath = ListUtils.joinPath(dstFolder, CubeFileUtils.toSafeName(dbFile.getName()));
        } else {
            commonPath = ListUtils.joinPath(commonPath, CubeFileUtils.toSafeName(new File(task.db.getPath()).getName()));
        }
        // A non-empty feature set name adds its suffix after a "_" separator, so each feature set
        // gets its own set of shapefiles.
        if((task.featureSetName != null) && (!task.featureSetName.isEmpty())) {
            commonPath = StringUtils.appendSeparator(commonPath, "_").append(
                    CubeFileUtils.getFeatureSetSuffix(task.featureSetName)).toString();
        }

        String shapeFileName = "";
        ShapeType shapeType = null;
        // The geometry type chooses both the name suffix and the Z shape type. Arc is written as
        // POLYLINEZ and Circle as POLYGONZ, because both are exported as vertex outlines. Any
        // other type returns before any file is touched.
        switch(task.geometryType) {
            case Point:
                shapeFileName = ListUtils.joinPath(commonPath, "_point");
                shapeType = ShapeType.POINTZ;
                break;
            case Polyline:
                shapeFileName = ListUtils.joinPath(commonPath, "_pline");
                shapeType = ShapeType.POLYLINEZ;
                break;
            case Polygon:
                shapeFileName = ListUtils.joinPath(commonPath, "_pgon");
                shapeType = ShapeType.POLYGONZ;
                break;
            case Arc:
                shapeFileName = ListUtils.joinPath(commonPath, "_arc");
                shapeType = ShapeType.POLYLINEZ;
                break;
            case Circle:
                shapeFileName = ListUtils.joinPath(commonPath, "_circle");
                shapeType = ShapeType.POLYGONZ;
                break;
            default: 
                return;
        }
        // 创建 Shapefile
        String shpFileName = ListUtils.joinPath(shapeFileName, ".shp");
        // The .prj and .shx paths share the .shp base name, matching the three-file layout of a
        // shapefile.
        String prjFileName = CubeFileUtils.replaceExtension(shpFileName, ".prj");
        String shxFileName = CubeFileUtils.replaceExtension(shpFileName, ".shx");
        File shpFile = new File(shpFileName);
        File prjFile = new File(prjFileName);
        File shxFile = new File(shxFileName);
        ShpWriter writer = new ShpWriter();
        // If the .shp path is already in task.files, an earlier call in this task created it. The
        // existing files are then kept and this record is appended to them.
        if(task.files.contains(shpFileName)) {
            // 已经执行过该 Shapefile 的导出至少一个记录，继续添加记录
        } else {
            // 新创建的 Shapefile
            if(shpFile.exists()) {
                // If a stale file cannot be deleted, export returns without creating or writing
                // anything.
                if(!shpFile.delete()) return;
            }
            if(shxFile.exists()) {
                if(!shxFile.delete()) return;
            }
            if(prjFile.exists()) {
                if(!prjFile.delete()) return;
            }
            try {
                // The paths are added to task.files only after create succeeds. After a failed
                // create they stay out of the list, so the next call tries to create the file
                // again.
                writer.create(shpFileName, shapeType);
                task.files.add(shpFileName);
                task.files.add(shxFileName);
                task.files.add(prjFileName);
                // The fixed WGS 1984 geographic .prj is written only when refSys is empty, because
                // only then are the stored coordinates longitude and latitude. A failure here is
                // printed but does not stop the export.
                if(task.refSys.isEmpty()) {
                    try {
                        FileOutputStream prjFileOS = new FileOutputStream(prjFileName);
                        String sysInfo = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]]," +
                                "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
                        byte[] sysInfoBys = sysInfo.getBytes(CharsetConstants.csUTF8);
                        prjFileOS.write(sysInfoBys);
                        prjFileOS.close();
                        AppContext.notifyFileAdded(prjFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        try {
            // Every record is written through this open, whether the file was created just now or
            // in an earlier call.
            writer.open(shpFileName, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        
        // Once the writer is open, it is closed even if the lookup or conversion below throws.
        try {
        // 添加记录到 Shapefile
        if((shapeType == ShapeType.POINT) || (shapeType == ShapeType.POINTZ)) {
            // 导出点到 Shapefile
            Cursor cursor = null;
            try {
                // DeleteSign=0 skips deleted rows. If no row matches, nothing is written and the
                // file keeps only its earlier records.
                cursor = task.db.rawQuery("select * from Point where DeleteSign=0 and ID=?",
                        new String[] { String.valueOf(task.lngEntityID) });
                if ((cursor != null) && (cursor.moveToFirst())) {
                    // col holds the column indexes of the Point table, which are used with
                    // cursor.getDouble below.
                    Point2 col = TableCache.getPoint(cursor);
                    ShpCoordinates coords = new ShpCoordinates();
                    // If allocation fails, the record is skipped silently.
                    if(coords.allocate(shapeType, 1)) {
                        // With a reference system, the east, north and height columns are passed
                        // through convertAngle. Without one, the stored longitude, latitude and
                        // altitude are used directly, with X as longitude and Y as latitude.
                        if(!task.refSys.isEmpty()) {
                            double x = cursor.getDouble(col.iEast);
                            double y = cursor.getDouble(col.iNorth);
                            double z = cursor.getDouble(col.iHeight);
                            x = UnitUtils.convertAngle(x);
                            y = UnitUtils.convertAngle(y);
                            z = UnitUtils.convertAngle(z);
                            coords.setX(x, 0);
                            coords.setY(y, 0);
                            coords.setZ(z, 0);
                        } else {
                            double lng = cursor.getDouble(col.iLongitude);
                            double lat = cursor.getDouble(col.iLatitude);
                            double alt = cursor.getDouble(col.iAltitude);
                            coords.setX(lng, 0);
                            coords.setY(lat, 0);
                            coords.setZ(alt, 0);
                        }
                        byte[] bys = writer.toBytes(coords);
                        writer.writeRecord(-1, bys);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if(cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        } else {
            // 导出实体到 Shapefile
            CadDocument cadDoc = DbFileManager.getInstance().getCadDocument();
            // A missing CAD document or entity throws NullPointerException. The exception leaves
            // export after the finally block closes the writer.
            Objects.requireNonNull(cadDoc);
            CadEntity entity = cadDoc.getEntity(task.lngEntityID);
            Objects.requireNonNull(entity);
            ShpCoordinates coords = new ShpCoordinates();
            boolean isVertexBased = false;
            // isVertexBased selects where the coordinates come from. Arcs, circles and polylines
            // of type 2, 3 or 4 use the entity's own vertex array. Every other entity is walked
            // vertex by vertex with a VertexCursor.
            if(entity instanceof PolylineEntity) {
                PolylineEntity pline = (PolylineEntity)entity;
                int ptyp = pline.getPolylineType();
                switch(ptyp) {
                    case 2:
                    case 3:
                    case 4:
                        isVertexBased = true;
                        break;
                }
            } else if(entity instanceof CircleEntity) {
                isVertexBased = true;
            } else if(entity instanceof ArcEntity) {
                isVertexBased = true;
            }
            // The same default mean altitude is passed to every XYH-to-BLH conversion in both
            // branches below.
            double meanAltitude = DefaultValues.getDefaultValue();
            if(isVertexBased) {
                // 导出矢量实体的顶点数组到 Shapefile
                Point3D[] vertexArray = null;
                if(entity instanceof PolylineEntity) {
                    vertexArray = ((PolylineEntity)entity).getVertexArray(true);
                } else if(entity instanceof ArcEntity) {
                    vertexArray = ((ArcEntity)entity).getVertexArray();
                } else if(entity instanceof CircleEntity) {
                    vertexArray = ((CircleEntity)entity).getVertexArray(-1);
                }
                boolean usingDefaultBox = false;
                // When no vertex array is available, a two-point box from (-100,-100,-10) to
                // (100,100,10) is written instead. usingDefaultBox forces it through the branch
                // that does no geodetic conversion.
                if(vertexArray == null) {
                    // 给出一个默认的空间盒
                    usingDefaultBox = true;
                    vertexArray = new Point3D[2];
                    vertexArray[0] = new Point3D(-100.0f, -100.0f, -10.0f);
                    vertexArray[1] = new Point3D(100.0f, 100.0f, 10.0f);
                }
                int vertCount = vertexArray.length;
                coords.allocate(shapeType, vertCount);
                // The return value of allocate is not checked in this branch, unlike the point
                // branch.
                if(usingDefaultBox || (!task.refSys.isEmpty())) {
                    // (1) 使用给出的默认空间盒
                    // (2) 要使用附加的投影座标系统，于是要按原始顶点数组存储到 Shapefile 中
                    for(int i = 0; i < vertCount; i++) {
                        Point3D vert = vertexArray[i];
                        double x = vert.getX();
                        double y = vert.getY();
                        double z = vert.getZ();
                        x = UnitUtils.convertAngle(x);
                        y = UnitUtils.convertAngle(y);
                        z = UnitUtils.convertAngle(z);
                        coords.setX(x, i);
                        coords.setY(y, i);
                        coords.setZ(z, i);
                    }
                } else {
                    // 按标准的坐标系统存储到 Shapefile 中
                    ObjectPoolEntry poolEntry = ObjPoolManager.getInstance().acquire();
                    for(int i = 0; i < vertCount; i++) {
                        Point3D vert = vertexArray[i];
                        // The vertex Y is passed as the first local coordinate and X as the
                        // second. The result is read back with X as longitude and Y as latitude.
                        double localX = vert.getY(), localY = vert.getX(), localZ = vert.getZ();
                        CoordinateSystemManager.getInstance().convertXyhToBlh(
                                localX, localY, localZ, meanAltitude, poolEntry, null);
                        double latDeg = poolEntry.getY(), lngDeg = poolEntry.getX(),
                                alt = poolEntry.getZ();
                        coords.setX(lngDeg, i);
                        coords.setY(latDeg, i);
                        coords.setZ(alt, i);
                    }
                    poolEntry.release();
                }
            } else {
                // A closed entity gets one extra slot that repeats the first vertex. For example,
                // a closed 4-vertex entity gives 5 points, with point 4 equal to point 0.
                int vertCount = entity.getVertexCount();
                boolean closed = entity.isClosed();
                coords.allocate(shapeType, closed ? vertCount + 1 : vertCount);
                VertexCursor cursor = new VertexCursor(entity, true);
                // 首顶点的座标，闭合时再写入到末尾
                double lng = 0, lat = 0, alt = 0;
                // The loop stops at vertCount or when the cursor runs out, whichever comes first.
                // If the cursor ends early, the remaining slots keep the values allocate gave
                // them.
                for(int currIndex = 0; currIndex < vertCount && cursor.hasNext(); currIndex++) {
                    EntityVertex vert = cursor.next();
                    Objects.requireNonNull(vert);
                    long ptID = vert.getID();
                    // A non-negative ID means the vertex refers to a Point row. A failed lookup
                    // resets ptID to -1 so that the fallback below uses the vertex's own point.
                    if(ptID >= 0) {
                        // 该顶点是以数据库 Point 的 ID 静态引用的，直接从数据库中读取
                        // 经纬高，或者 东北高 座标
                        Cursor ptCursor = null;
                        try {
                            ptCursor = task.db.rawQuery("select * from Point where DeleteSign=0 and ID=?",
                                    new String[] { String.valueOf(ptID) });
                            if((ptCursor != null) && ptCursor.moveToFirst()) {
                                Point2 col = TableCache.getPoint(ptCursor);
                                if(task.refSys.isEmpty()) {
                                    double latDeg = ptCursor.getDouble(col.iLatitude);
                                    double lngDeg = ptCursor.getDouble(col.iLongitude);
                                    double altM = ptCursor.getDouble(col.iAltitude);
                                    coords.setX(lngDeg, currIndex);
                                    coords.setY(latDeg, currIndex);
                                    coords.setZ(altM, currIndex);
                                    if(currIndex == 0) {
                                        lng = lngDeg;
                                        lat = latDeg;
                                        alt = altM;
                                    }
                                } else {
                                    double east = ptCursor.getDouble(col.iEast);
                                    double north = ptCursor.getDouble(col.iNorth);
                                    double z = ptCursor.getDouble(col.iHeight);
                                    double x = UnitUtils.convertAngle(east);
                                    double y = UnitUtils.convertAngle(north);
                                    z = UnitUtils.convertAngle(z);
                                    coords.setX(x, currIndex);
                                    coords.setY(y, currIndex);
                                    coords.setZ(z, currIndex);
                                    if(currIndex == 0) {
                                        lng = x;
                                        lat = y;
                                        alt = z;
                                    }
                                }
                            } else {
                                // The referenced point is missing or marked deleted, so the vertex
                                // falls back to its own coordinates.
                                ptID = -1;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ptID = -1;
                        } finally {
                            if(ptCursor != null) {
                                ptCursor.close();
                                ptCursor = null;
                            }
                        }
                    }
                    // Reached both for vertices without a Point reference and for references whose
                    // lookup failed or threw.
                    if(ptID < 0) {
                        // 该顶点不引用数据库中的 Point，使用顶点自身的座标
                        Point3D localPt = vert.getPoint();
                        if(task.refSys.isEmpty()) {
                            ObjectPoolEntry poolEntry = ObjPoolManager.getInstance().acquire();
                            // As in the vertex-array branch, Y and X are swapped before the
                            // conversion. Each vertex acquires and releases its own pool entry
                            // here.
                            double localX = localPt.getY(), localY = localPt.getX(), localZ = localPt.getZ();
                            CoordinateSystemManager.getInstance().convertXyhToBlh(
                                    localX, localY, localZ, meanAltitude, poolEntry, null);
                            double latDeg = poolEntry.getY();
                            double lngDeg = poolEntry.getX();
                            double altM = poolEntry.getZ();
                            coords.setX(lngDeg, currIndex);
                            coords.setY(latDeg, currIndex);
                            coords.setZ(altM, currIndex);
                            if(currIndex == 0) {
                                lng = lngDeg;
                                lat = latDeg;
                                alt = altM;
                            }
                            poolEntry.release();
                        } else {
                            // In projected mode the vertex X and Y keep their order, matching the
                            // vertex-array projected branch.
                            double x = localPt.getX();
                            double y = localPt.getY();
                            double z = localPt.getZ();
                            x = UnitUtils.convertAngle(x);
                            y = UnitUtils.convertAngle(y);
                            z = UnitUtils.convertAngle(z);
                            coords.setX(x, currIndex);
                            coords.setY(y, currIndex);
                            coords.setZ(z, currIndex);
                            if(currIndex == 0) {
                                lng = x;
                                lat = y;
                                alt = z;
                            }
                        }
                    }
                }
                // Closes the ring by repeating the saved first vertex at index vertCount, which is
                // the extra slot allocated above.
                if(closed) {
                    coords.setX(lng, vertCount);
                    coords.setY(lat, vertCount);
                    coords.setZ(alt, vertCount);
                }
            }
            // 写 Shapefile
            byte[] content = writer.toBytes(coords);
            writer.writeRecord(-1, content);
        }
        } finally {
            // 完成导出
            writer.close();
        }
    }
}
