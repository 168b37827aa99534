package com.bratania.project.data;

import java.util.ArrayList;
import java.util.Locale;

import query.PointQuery;

/**
 * Reads and changes the points of a project data source (the open project unless another one
 * is given).
 */
public class PointDataManager {

    /** Which points a view draws. */
    public enum PointFilter { PT_ALL, PT_ONLYSTAKEOUT, PT_ROOFTROLLEY }

    private final ProjectDataSourceDB source;
    private final boolean notify;

    /** A manager of the open project; notify tells whether changes are announced to the CAD view. */
    public PointDataManager(boolean notify) {
        this.source = null;
        this.notify = notify;
    }

    public PointDataManager(ProjectDataSourceDB source) {
        this.source = source;
        this.notify = source instanceof DataManager;
    }

    public static PointDataManager getInstance() {
        return DataManager.getInstance().getPointManager();
    }

    public ProjectData getCurrentProject() {
        return getProjectData();
    }

    public ProjectDataSourceDB getSource() {
        return source != null ? source : DataManager.getInstance();
    }

    private ProjectData projectData;

    /** The point data this manager draws from (the open project's unless set). */
    public ProjectData getProjectData() {
        return projectData != null ? projectData : ProjectData.getInstance();
    }

    public void setProjectData(ProjectData data) {
        projectData = data;
    }

    public LayerPoint getPointById(long pointId) {
        return getSource().getPoint(pointId);
    }

    /** The source's point of that name (any letter case), or null. */
    public LayerPoint getPointByName(String name) {
        long id = name.isEmpty() ? -1L : com.bratania.project.data.sql.PointTable.findPointIdByName(getSource().getDatabase(), name);
        return id < 0 ? null : getPointById(id);
    }

    public boolean updatePoint(LayerPoint point) {
        boolean ok = getSource().updatePoint(point);
        if (ok) point.commit();
        if (ok && notify) ProjectData.getInstance().invalidate();
        return ok;
    }

    public boolean deletePoint(long pointId, String name) {
        boolean ok = getSource().deletePoint(pointId, name);
        if (ok && notify) ProjectData.getInstance().invalidate();
        return ok;
    }

    /** The newest surveyed point, or null. */
    public LayerPoint getLastCollectedPoint() {
        ArrayList<LayerPoint> all = getSource().queryPoints(null, null);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getPointType() == PointType.POINT_TYPE_SURVEY) return all.get(i);
        }
        return null;
    }

    /**
     * Stores a new point in db (the open project's when null) and gives it its id; -1 when it
     * could not be stored. The owner and the flags of the callers are not needed here.
     */
    public long insertPoint(Object owner, com.bratania.cubebasedefs.DbConnection db, LayerPoint p, boolean flag1, boolean notifyCad) {
        com.bratania.cubebasedefs.DbConnection d = db != null ? db : getSource().getDatabase();
        if (d == null) return -1;
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("NAME", p.getName());
        v.put("CODE", p.getCodeId());
        v.put("CodeName", p.getCodeName());
        v.put("North", p.getNorth());
        v.put("East", p.getEast());
        v.put("Height", p.getHeight());
        v.put("InitialNorth", p.getNorth());
        v.put("InitialEast", p.getEast());
        v.put("InitialHeight", p.getHeight());
        v.put("Latitude", p.getLatitude());
        v.put("Longitude", p.getLongitude());
        v.put("Altitude", p.getAltitude());
        v.put("LayerID", p.getLayerId());
        v.put("PointType", p.getPointType().asInt());
        if (p.getCoordinateType() != null) v.put("CoordinateType", p.getCoordinateType().asInt());
        long id = d.insert(com.bratania.project.data.sql.PointTable.TableName_Point, v);
        if (id >= 0) {
            p.setId(id);
            p.setPointId(id);
            p.commit();
            if (notify || notifyCad) ProjectData.getInstance().invalidate();
        }
        return id;
    }

    /**
     * Adds the grid extent of the source's points to bounds (x = east, y = north); false when
     * there are no points.
     */
    public boolean getBounds(com.bratania.cubebasedefs.bounds.ZoomBounds bounds) {
        java.util.List<LayerPoint> points = getSource().queryPoints(null, null);
        if (points == null || points.isEmpty()) return false;
        for (LayerPoint p : points) bounds.add(p.getEast(), p.getNorth());
        return true;
    }

    /** As insertPoint, for a point known by local (grid) coordinates only. */
    public int insertLocalPoint(Object owner, com.bratania.cubebasedefs.DbConnection db, LayerPoint p, boolean flag1, boolean notifyCad) {
        return (int) insertPoint(owner, db, p, flag1, notifyCad);
    }

    /**
     * Stores a new point (the grid from geodetic coordinates when autoInitGrid); its id or -1. A
     * point stored already (it has its id, as the tools store theirs first) is only taken into the
     * loaded points.
     */
    public long addPoint(SurveyPoint p, boolean notifyCad, boolean autoInitGrid) {
        if (p != null && p.getID() >= 0) {
            ProjectData.getInstance().reload();
            return p.getID();
        }
        com.bratania.cubebasedefs.SqlDatabase db = getSource().getDatabase();
        if (db == null || p == null) return -1;
        long id = com.bratania.project.data.sql.PointTable.insertPoint(db, p, autoInitGrid);
        if (id >= 0 && (notify || notifyCad)) ProjectData.getInstance().invalidate();
        return id;
    }

    /** Stores a new point of the type at grid coordinates (x = east, y = north); its id, or -1. */
    public long addPoint(String name, double x, double y, double z, String code, PointType type) {
        LayerPoint p = new LayerPoint();
        p.setName(name);
        p.setCodeId(code);
        p.setEast(x);
        p.setNorth(y);
        p.setHeight(z);
        p.setPointType(type);
        return insertPoint(null, null, p, false, true);
    }

    /** A station point (calculated). */
    public long addPoint(String name, double x, double y, double z, String code) {
        return addPoint(name, x, y, z, code, PointType.POINT_TYPE_CALCULATE);
    }

    /** A known reference point of a station setup. */
    public long addRefPoint(String name, double x, double y, double z, String code) {
        return addPoint(name, x, y, z, code, PointType.POINT_TYPE_CONTROL);
    }

    /** The point of a free station, at coords (x = east, y = north). */
    public long addFreeStnPoint(String name, com.bratania.cubebasedefs.Point3D coords, String code) {
        return addPoint(name, coords.getX(), coords.getY(), coords.getZ(), code, PointType.POINT_TYPE_CALCULATE);
    }

    /** Stores new grid coordinates (x = east, y = north, z = height) of a point. */
    public boolean updatePointCoords(double x, double y, double z, long pointId) {
        return PointList.getInstance().updatePointProjectedCoordinates(x, y, z, pointId);
    }

    public int getTotalCount() {
        return getSource().queryPoints(null, null).size();
    }

    /** The points of the query whose name, code or code name contains the text (ignoring case). */
    public static ArrayList<LayerPoint> searchPoints(ProjectDataSourceDB source, String text, PointQuery query) {
        ArrayList<LayerPoint> out = new ArrayList<>();
        if (source == null) return out;
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (LayerPoint p : source.queryPoints(null, query)) {
            if (t.isEmpty()
                    || p.getName().toLowerCase(Locale.ROOT).contains(t)
                    || p.getCodeId().toLowerCase(Locale.ROOT).contains(t)
                    || p.getCodeName().toLowerCase(Locale.ROOT).contains(t)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The points not marked (bit 0 of their flags) of the source. */
    public int getVisibleCount() {
        int n = 0;
        for (LayerPoint p : getSource().queryPoints(null, null)) {
            if ((p.getFlags() & 1) == 0) n++;
        }
        return n;
    }

    /** The data manager of the open project. */
    public DataManager getDataManager() {
        return getSource() instanceof DataManager ? (DataManager) getSource() : DataManager.getInstance();
    }

    /** Loads the open project's points again for display (see PointList.load). */
    public boolean loadPoints(Object progress, int from, int to) {
        return PointList.getInstance().load(progress, from, to);
    }

    /** Takes back a deleted point (its stored row is no longer marked deleted). */
    public boolean restorePoint(LayerPoint point) {
        com.bratania.cubebasedefs.SqlDatabase db = getSource().getDatabase();
        if (db == null || point == null) return false;
        boolean ok = db.execSQL("UPDATE " + com.bratania.project.data.sql.PointTable.TableName_Point + " SET DeleteSign = 0 WHERE ID = ?",
                new Object[]{point.getId()});
        if (ok) ProjectData.getInstance().reload();
        return ok;
    }

    /** Stores a new point (see insertPoint); false when it could not be stored. */
    public boolean storePoint(LayerPoint point, boolean flag1, boolean notifyCad) {
        return insertPoint(null, null, point, flag1, notifyCad) >= 0;
    }
}
