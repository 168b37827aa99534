package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.PointSymbols.PointSymbol;
import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.LayerPoint;
import com.bratania.project.data.PointType;
import com.bratania.survey.record.RecordPoint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Queries and changes of the Point table of a project database (see PointTable for the table).
 * Deleted points (DeleteSign = 1) are never returned. Values go in as bound arguments.
 */
public final class ProjectSqlQuery {

    private static final String T = PointTable.TableName_Point;

    private ProjectSqlQuery() {
    }

    /** The point of the cursor's current row. */
    static RecordPoint toRecordPoint(Cursor c, Point2 col) {
        RecordPoint p = new RecordPoint(false);
        p.Lng_m_nID = c.getLong(col.iID);
        p.Lng_LayerID = col.iLayerID < 0 ? 0 : c.getLong(col.iLayerID);
        p.m_strName = nz(c.getString(col.iNAME));
        p.m_strCodeID = nz(c.getString(col.iCODE));
        p.CodeName = col.iCodeName < 0 ? "" : nz(c.getString(col.iCodeName));
        p.m_xyh.setDx_north(c.getDouble(col.iNorth));
        p.m_xyh.setDy_east(c.getDouble(col.iEast));
        p.m_xyh.setDh_height(c.getDouble(col.iHeight));
        p.m_BLH_lat = c.getDouble(col.iLatitude);
        p.m_BLH_lon = c.getDouble(col.iLongitude);
        p.m_BLH_alt = c.getDouble(col.iAltitude);
        if (col.iCoordinateType >= 0) p.m_nCoordinateType = CoordinateType.fromValue(c.getInt(col.iCoordinateType));
        if (col.iPointType >= 0) p.m_nPointType = PointType.fromValue(c.getInt(col.iPointType));
        return p;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static ArrayList<RecordPoint> query(DbConnection db, String where, String[] args, String tail) {
        ArrayList<RecordPoint> list = new ArrayList<>();
        if (db == null) return list;
        Cursor c = db.rawQuery("SELECT * FROM " + T + " WHERE DeleteSign = 0" + (where == null ? "" : " AND " + where) + tail, args);
        if (c == null) return list;
        try {
            Point2 col = new Point2(c);
            while (c.moveToNext()) list.add(toRecordPoint(c, col));
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Points in storage order; nameFilter (or null) keeps the names that contain it (ignoring
     * case); offset and count page the result (count <= 0: no limit).
     */
    public static ArrayList<RecordPoint> queryPoints(DbConnection db, String nameFilter, int offset, int count) {
        String where = null;
        String[] args = null;
        if (nameFilter != null && !nameFilter.isEmpty()) {
            where = "UPPER(NAME) LIKE ?";
            args = new String[]{"%" + nameFilter.toUpperCase(Locale.ROOT) + "%"};
        }
        String tail = " ORDER BY ID" + (count > 0 ? " LIMIT " + count + " OFFSET " + Math.max(0, offset)
                : offset > 0 ? " LIMIT -1 OFFSET " + offset : "");
        return query(db, where, args, tail);
    }

    /** The point of an id, or null. */
    public static RecordPoint getPointById(DbConnection db, long id) {
        ArrayList<RecordPoint> l = query(db, "ID = ?", new String[]{String.valueOf(id)}, "");
        return l.isEmpty() ? null : l.get(0);
    }

    public static RecordPoint queryPointById(DbConnection db, long id) {
        return getPointById(db, id);
    }

    /** The newest point of a type (POINT_TYPE_ALL: of any type), or null. */
    public static RecordPoint getPointOfType(DbConnection db, PointType type) {
        ArrayList<RecordPoint> l = type == PointType.POINT_TYPE_ALL
                ? query(db, null, null, " ORDER BY ID DESC LIMIT 1")
                : query(db, "PointType = ?", new String[]{String.valueOf(type.asInt())}, " ORDER BY ID DESC LIMIT 1");
        return l.isEmpty() ? null : l.get(0);
    }

    /** True when a point of that name (ignoring case) exists. */
    public static boolean hasPointNamed(DbConnection db, String name) {
        if (db == null || name == null) return false;
        return db.queryForInt("SELECT COUNT(*) FROM " + T + " WHERE DeleteSign = 0 AND UPPER(NAME) = ?",
                new String[]{name.toUpperCase(Locale.ROOT)}, 0) > 0;
    }

    public static boolean nameExists(DbConnection db, String name) {
        return hasPointNamed(db, name);
    }

    /** Stores a new point; its id, or -1 when it could not be stored. */
    public static long insertPoint(DbConnection db, RecordPoint p) {
        if (db == null) return -1;
        ContentValues v = new ContentValues();
        v.put("NAME", p.m_strName);
        v.put("CODE", p.m_strCodeID);
        v.put("CodeName", p.CodeName);
        v.put("North", p.m_xyh.getDx_north());
        v.put("East", p.m_xyh.getDy_east());
        v.put("Height", p.m_xyh.getDh_height());
        v.put("InitialNorth", p.m_xyh.getDx_north());
        v.put("InitialEast", p.m_xyh.getDy_east());
        v.put("InitialHeight", p.m_xyh.getDh_height());
        v.put("Latitude", p.m_BLH_lat);
        v.put("Longitude", p.m_BLH_lon);
        v.put("Altitude", p.m_BLH_alt);
        v.put("CoordinateType", p.m_nCoordinateType.asInt());
        v.put("PointType", p.m_nPointType.asInt());
        v.put("LayerID", p.Lng_LayerID < 0 ? 0 : p.Lng_LayerID);
        long id = db.insert(T, v);
        if (id >= 0) p.Lng_m_nID = id;
        return id;
    }

    /** Writes name, codes, layer and coordinates of the point; false when nothing was written. */
    public static boolean updatePoint(DbConnection db, LayerPoint p) {
        if (db == null) return false;
        ContentValues v = new ContentValues();
        v.put("NAME", p.getName());
        v.put("CODE", p.getCodeId());
        v.put("CodeName", p.getCodeName());
        v.put("North", p.getNorth());
        v.put("East", p.getEast());
        v.put("Height", p.getHeight());
        v.put("Latitude", p.getLatitude());
        v.put("Longitude", p.getLongitude());
        v.put("Altitude", p.getAltitude());
        v.put("LayerID", p.getLayerId());
        v.put("PointType", p.getPointType().asInt());
        return db.updateRow(T, v, "ID = ?", new String[]{String.valueOf(p.getPointId())}) > 0;
    }

    /** Writes the symbol of the point id (symbol id, scale, angle, reference point); false when nothing was written. */
    public static boolean updatePointSymbol(DbConnection db, long id, PointSymbol s) {
        ContentValues v = new ContentValues();
        v.put("POINT_SYMBOL_ID", s.getSymbolId());
        v.put("SYMBOL_SCALE", s.getScale(false));
        v.put("SYMBOL_ANGLE", s.getAngle(false));
        v.put("SYMBOL_REF_X", s.getRefPoint(false).getX());
        v.put("SYMBOL_REF_Y", s.getRefPoint(false).getY());
        return db.updateRow(T, v, "ID = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Renames the point entity id (a row of the Point table) of the open project; false when no
     * project is open or nothing was written.
     */
    public static boolean updateEntityName(long id, String name) {
        DbConnection db = com.bratania.project.ProjectManager.getInstance().getDatabase();
        if (db == null || name == null) return false;
        ContentValues v = new ContentValues();
        v.put("NAME", name);
        return db.updateRow(T, v, "ID = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
