package com.bratania.project.data;

import android.database.Cursor;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.sql.Point2;
import com.bratania.stxbasenative.swig.Point2DNative;

/**
 * One point of a layer as the point list and the CAD view hold it: its database keys, name and
 * codes, local (north, east, height) and geodetic (lat, lon, alt) coordinates, and the list's
 * selection state. It is also a RecordPoint (e.g. for the stakeout list), whose public fields
 * follow the values set here.
 */
public class LayerPoint extends com.bratania.survey.record.RecordPoint {

    /** Bit of {@link #getFlags()}: the point was changed after its last commit. */
    public static final int FLAG_MODIFIED = 4;

    private long id;
    private long pointId;
    private long layerId;
    private String dbKey = "";
    private String gpsId = "";
    private String startTime = "", endTime = "";

    /** Coordinates as first measured (before later corrections). */
    public double InitialLatitude, InitialLongitude, InitialGPSAltitude;
    public double InitialNorth, InitialEast, InitialGridHeight;
    private String name = "";
    private String codeId = "";
    private String codeName = "";
    private String featureCodeId = "";
    private String featureCodeName = "";
    private double north, east, height;
    private double lat, lon, alt;
    private double refEpoch;
    private CoordinateType coordinateType;
    private PointType pointType = PointType.POINT_TYPE_INPUT;
    private int flags;
    /** Stakeout marks of the point (bit 1: staked), column AgriFlags. */
    private int agriFlags;
    private boolean selected;

    public LayerPoint() {
        super(false);
        syncRecord();
    }

    /** A point at p (x = east, y = north; z = height when p is a Point3D). */
    public LayerPoint(Point2DNative p) {
        super(false);
        east = p.getX();
        north = p.getY();
        if (p instanceof Point3D) height = ((Point3D) p).getZ();
        syncRecord();
    }

    /** A copy of another point. */
    public LayerPoint(LayerPoint o) {
        super(false);
        id = o.id;
        pointId = o.pointId;
        layerId = o.layerId;
        dbKey = o.dbKey;
        gpsId = o.gpsId;
        startTime = o.startTime;
        endTime = o.endTime;
        InitialLatitude = o.InitialLatitude;
        InitialLongitude = o.InitialLongitude;
        InitialGPSAltitude = o.InitialGPSAltitude;
        InitialNorth = o.InitialNorth;
        InitialEast = o.InitialEast;
        InitialGridHeight = o.InitialGridHeight;
        name = o.name;
        codeId = o.codeId;
        codeName = o.codeName;
        featureCodeId = o.featureCodeId;
        featureCodeName = o.featureCodeName;
        north = o.north;
        east = o.east;
        height = o.height;
        lat = o.lat;
        lon = o.lon;
        alt = o.alt;
        refEpoch = o.refEpoch;
        coordinateType = o.coordinateType;
        pointType = o.pointType;
        flags = o.flags;
        agriFlags = o.agriFlags;
        selected = o.selected;
        syncRecord();
    }

    /** Copies the values into the RecordPoint fields. */
    private void syncRecord() {
        Lng_m_nID = id;
        Lng_LayerID = layerId;
        m_strName = name;
        m_strCodeID = codeId;
        CodeName = codeName;
        m_xyh.setDx_north(north);
        m_xyh.setDy_east(east);
        m_xyh.setDh_height(height);
        m_BLH_lat = lat;
        m_BLH_lon = lon;
        m_BLH_alt = alt;
        if (coordinateType != null) m_nCoordinateType = coordinateType;
        if (pointType != null) m_nPointType = pointType;
    }

    /** The point of the cursor's current row of the Point table. */
    public static LayerPoint fromCursor(Cursor c, Point2 col) {
        LayerPoint p = new LayerPoint();
        p.id = c.getLong(col.iID);
        p.pointId = p.id;
        p.dbKey = String.valueOf(p.id);
        p.name = str(c, col.iNAME);
        p.gpsId = str(c, col.iGPSID);
        p.startTime = str(c, col.iStartTime);
        p.endTime = str(c, col.iEndTime);
        p.InitialLatitude = dbl(c, col.iInitialLatitude);
        p.InitialLongitude = dbl(c, col.iInitialLongitude);
        p.InitialGPSAltitude = dbl(c, col.iInitialAltitude);
        p.InitialNorth = dbl(c, col.iInitialNorth);
        p.InitialEast = dbl(c, col.iInitialEast);
        p.InitialGridHeight = dbl(c, col.iInitialHeight);
        p.codeId = str(c, col.iCODE);
        p.codeName = str(c, col.iCodeName);
        p.featureCodeId = p.codeId;
        p.featureCodeName = p.codeName;
        p.north = dbl(c, col.iNorth);
        p.east = dbl(c, col.iEast);
        p.height = dbl(c, col.iHeight);
        p.lat = dbl(c, col.iLatitude);
        p.lon = dbl(c, col.iLongitude);
        p.alt = dbl(c, col.iAltitude);
        p.layerId = col.iLayerID < 0 ? 0 : c.getLong(col.iLayerID);
        p.flags = col.iInfoFlags < 0 ? 0 : c.getInt(col.iInfoFlags);
        p.agriFlags = col.iCubeSPFlags < 0 ? 0 : c.getInt(col.iCubeSPFlags);
        if (col.iPointType >= 0) p.pointType = PointType.fromValue(c.getInt(col.iPointType));
        if (col.iCoordinateType >= 0) p.coordinateType = CoordinateType.fromValue(c.getInt(col.iCoordinateType));
        p.syncRecord();
        return p;
    }

    private static String str(Cursor c, int i) {
        if (i < 0) return "";
        String s = c.getString(i);
        return s == null ? "" : s;
    }

    private static double dbl(Cursor c, int i) {
        return i < 0 ? 0.0 : c.getDouble(i);
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; syncRecord(); }
    public long getPointId() { return pointId; }
    public void setPointId(long pointId) { this.pointId = pointId; }
    public long getLayerId() { return layerId; }
    public void setLayerId(long layerId) { this.layerId = layerId; syncRecord(); }
    public String getDbKey() { return dbKey; }
    public void setDbKey(String dbKey) { this.dbKey = dbKey == null ? "" : dbKey; }

    /** Start and end time of the measurement ("yyyy-MM-dd HH:mm:ss", "" when unknown). */
    public String getStart() { return startTime; }
    public String getEnd() { return endTime; }

    /** Id of the point's GNSS record ("" or "NULL" for none). */
    public String getGpsId() { return gpsId; }
    public void setGpsId(String id) { gpsId = id == null ? "" : id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; flags |= FLAG_MODIFIED; syncRecord(); }
    public String getCodeId() { return codeId; }
    public void setCodeId(String codeId) { this.codeId = codeId == null ? "" : codeId; syncRecord(); }
    public String getCodeName() { return codeName; }
    public void setCodeName(String codeName) { this.codeName = codeName == null ? "" : codeName; syncRecord(); }
    public String getFeatureCodeId() { return featureCodeId; }
    public void setFeatureCodeId(String s) { featureCodeId = s == null ? "" : s; }
    public String getFeatureCodeName() { return featureCodeName; }
    public void setFeatureCodeName(String s) { featureCodeName = s == null ? "" : s; }

    public double getNorth() { return north; }
    public void setNorth(double north) { this.north = north; flags |= FLAG_MODIFIED; syncRecord(); }
    public double getEast() { return east; }
    public void setEast(double east) { this.east = east; flags |= FLAG_MODIFIED; syncRecord(); }
    public double getHeight() { return height; }
    /** East, north and height as x, y, z (the 3D view's axes). */
    public double getX() { return east; }
    public double getY() { return north; }
    public double getZ() { return height; }
    public void setHeight(double height) { this.height = height; flags |= FLAG_MODIFIED; syncRecord(); }
    /** The local (grid) height: the same value as getHeight. */
    public double getLocalHeight() { return height; }
    public void setLocalHeight(double h) { setHeight(h); }

    public double getLatitude() { return lat; }
    public double getLongitude() { return lon; }
    public double getAltitude() { return alt; }
    public void setLat(double lat) { this.lat = lat; flags |= FLAG_MODIFIED; syncRecord(); }
    public void setLon(double lon) { this.lon = lon; flags |= FLAG_MODIFIED; syncRecord(); }
    public void setAlt(double alt) { this.alt = alt; flags |= FLAG_MODIFIED; syncRecord(); }

    public double getRefEpoch() { return refEpoch; }
    public void setRefEpoch(double epoch) { refEpoch = epoch; }
    public CoordinateType getCoordinateType() { return coordinateType; }
    public void setCoordinateType(CoordinateType t) { coordinateType = t; syncRecord(); }
    public PointType getPointType() { return pointType; }
    public void setPointType(PointType t) { pointType = t; syncRecord(); }
    public int getFlags() { return flags; }
    public int getAgriFlags() { return agriFlags; }
    public void setAgriFlags(int agriFlags) { this.agriFlags = agriFlags; }
    public void setFlags(int flags) { this.flags = flags; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    /** Marks the current values as the committed state (clears {@link #FLAG_MODIFIED}). */
    public void commit() {
        flags &= ~FLAG_MODIFIED;
    }

    /** The local coordinates: x = east, y = north, z = height. */
    public Point3D getPoint3D() {
        return new Point3D(east, north, height);
    }

    public Point2DNative getPoint2D() {
        return new Point2DNative(east, north);
    }
}
