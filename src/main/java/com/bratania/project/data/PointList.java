package com.bratania.project.data;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.sql.PointTable;

/**
 * The points of the open project: loading them for display and changing single stored values
 * (coordinates, info flag bits). Callers lock the instance while they change it.
 */
public class PointList {

    private static PointList sInstance;

    /** One loaded point of a list of points (the staked points list): its record. */
    public static class PointEntry {
        public com.bratania.survey.record.PointRecord pGen;

        /** An entry whose record is set later (model.PointStakeout, filled from a query). */
        public PointEntry() {
        }

        public PointEntry(com.bratania.survey.record.PointRecord record) {
            pGen = record;
        }
    }

    protected PointList() {
    }

    public static synchronized PointList getInstance() {
        if (sInstance == null) sInstance = new PointList();
        return sInstance;
    }

    private static SqlDatabase db() {
        return ProjectManager.getInstance().getDatabase();
    }

    /** The open project's loaded (cached) point with the id, or null. */
    public LayerPoint findById(long pointId) {
        return ProjectData.getInstance().findById(pointId);
    }

    /** Loads the open project's points for display; progress goes from `from` to `to`. */
    public boolean load(Object progress, int from, int to) {
        if (db() == null) return false;
        ProjectData.getInstance().reload();
        return true;
    }

    /** Stores new grid coordinates (x = east, y = north, z = height) of a point. */
    public boolean updatePointProjectedCoordinates(double x, double y, double z, long pointId) {
        SqlDatabase db = db();
        if (db == null) return false;
        return db.execSQL("UPDATE " + PointTable.TableName_Point + " SET East = ?, North = ?, Height = ? WHERE ID = ?",
                new Object[]{x, y, z, pointId});
    }

    /** Sets (flag != 0) or clears the info flag bit(s) of a point. */
    public boolean setSketchFlag(DbFileManager mgr, long pointId, int bit, int flag) {
        SqlDatabase db = db();
        if (db == null) return false;
        int set = flag != 0 ? bit : 0;
        return db.execSQL("UPDATE " + PointTable.TableName_Point + " SET InfoFlags = ((InfoFlags & ~?) | ?) WHERE ID = ?",
                new Object[]{bit, set, pointId});
    }

    /** Clears the bits clearBits and sets the bits setBits in the info flags of the entity's points. */
    public boolean updatePoint(DbFileManager mgr, long entityId, int clearBits, int setBits) {
        SqlDatabase db = db();
        if (db == null) return false;
        return db.execSQL("UPDATE " + PointTable.TableName_Point + " SET InfoFlags = ((InfoFlags & ~?) | ?) WHERE EntityID = ?",
                new Object[]{clearBits, setBits, entityId});
    }

    /** Stores a new point of the open project; its id or -1. */
    public long addPoint(SurveyPoint p, boolean notifyCad, boolean autoInitGrid) {
        return PointDataManager.getInstance().addPoint(p, notifyCad, autoInitGrid);
    }

    /** After the antenna height rose by delta, lowers the grid and geodetic heights of the point (its mark) by it. */
    public boolean shiftHeight(double delta, long pointId) {
        SqlDatabase db = db();
        if (db == null) return false;
        return db.execSQL("UPDATE " + PointTable.TableName_Point + " SET Height = Height - ?, Altitude = Altitude - ? WHERE ID = ?",
                new Object[]{delta, delta, pointId});
    }

    /** Stores new geodetic (degrees) and grid (x = east, y = north, z = height) coordinates of a point. */
    public boolean updateCoordinates(GpsCoordinates blh, Point3D grid, long pointId) {
        SqlDatabase db = db();
        if (db == null || blh == null || grid == null) return false;
        return db.execSQL("UPDATE " + PointTable.TableName_Point
                        + " SET Latitude = ?, Longitude = ?, Altitude = ?, East = ?, North = ?, Height = ? WHERE ID = ?",
                new Object[]{blh.lat, blh.lon, blh.height, grid.getX(), grid.getY(), grid.getZ(), pointId});
    }

    /** With changed, tells the views that the points changed: they are read again. */
    public void setChanged(boolean changed) {
        if (changed) ProjectData.getInstance().reload();
    }
}
