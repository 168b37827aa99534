package com.bratania.project.data.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.ProjectSqlAdapter;
import com.bratania.cubedata.gis.datastruct.FeatureValue;
import com.bratania.cubedata.gis.datastruct.FeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValue;
import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GIS attribute values of the project's entities (points, lines, ...), one row per value in
 * the table {@link #TABLE} that GISAttributesDao and the GIS attribute screen read: entity,
 * geometry type, feature set repository and name, field position, field name and value text.
 */
public final class GisAttributes {

    public static final String TABLE = GISAttributesDao.TABLE;
    public static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "ID INTEGER PRIMARY KEY AUTOINCREMENT, ISDELETED INTEGER NOT NULL DEFAULT 0, TGTENTITYTYPE INTEGER NOT NULL, "
            + "TGTENTITYID INTEGER NOT NULL, FEATURESETREPONAME CHAR NOT NULL DEFAULT '', FEATURESETNAME CHAR NOT NULL DEFAULT '', "
            + "FIELDINDEX INTEGER NOT NULL DEFAULT 0, FIELDNAME CHAR NOT NULL DEFAULT '', FIELDVALUE CHAR NOT NULL DEFAULT '', "
            + "RECDATE CHAR NOT NULL DEFAULT '', RECTIME CHAR NOT NULL DEFAULT '')";

    public enum Status { Ok, NotFound, Failed }

    /** What storeAttributes writes: the values of one feature set for one entity. */
    public static final class StoreArgs {
        public DbConnection db;
        public GeometryType geometryType = GeometryType.Point;
        public long lngEntityID = -1;
        public String featureSetRepositoryName = "";
        public String featureSetName = "";
        public String recordDateLocal = "";
        public String recordTimeLocal = "";
        public String dstFolder;
        public GISDataFeatureValueSet valueSet;
    }

    /**
     * What query reads: the values of the entity (or, with buildAttributeNamesForAllElements,
     * the field names used by any entity) of the named feature set ("" for all sets).
     */
    public static class Request {
        /** A DbConnection or a ProjectSqlAdapter. */
        public Object db;
        public long lngEntityID = -1;
        public GeometryType geometryType = GeometryType.Point;
        public String featureSetRepoName = "";
        public String featureSetName = "";
        public List<String> compatFeatSets;
        public boolean buildAttributeNamesForAllElements;
        public final ArrayList<FeatureValueSet> valueSetList = new ArrayList<>();
    }

    private GisAttributes() {
    }

    /** Replaces the stored values of the set for the entity; false when nothing could be written. */
    public static boolean storeAttributes(StoreArgs a) {
        if (a == null || a.db == null || a.valueSet == null) return false;
        if (!a.db.execSQL(SQL_CREATE)) return false;
        a.db.delete(TABLE, "TGTENTITYID = ? AND TGTENTITYTYPE = ? AND FEATURESETREPONAME = ? AND FEATURESETNAME = ?",
                new String[]{String.valueOf(a.lngEntityID), String.valueOf(a.geometryType.ordinal()),
                        nz(a.featureSetRepositoryName), nz(a.featureSetName)});
        boolean ok = true;
        for (int i = 0; i < a.valueSet.size(); i++) {
            GISDataFeatureValue v = a.valueSet.getValueAt(i, false);
            if (v == null) continue;
            ContentValues cv = new ContentValues();
            cv.put("TGTENTITYID", a.lngEntityID);
            cv.put("TGTENTITYTYPE", a.geometryType.ordinal());
            cv.put("FEATURESETREPONAME", nz(a.featureSetRepositoryName));
            cv.put("FEATURESETNAME", nz(a.featureSetName));
            cv.put("FIELDINDEX", i);
            cv.put("FIELDNAME", v.getDataFeature() != null ? v.getDataFeature().getFieldName() : "");
            cv.put("FIELDVALUE", nz(v.getValue()));
            cv.put("RECDATE", nz(a.recordDateLocal));
            cv.put("RECTIME", nz(a.recordTimeLocal));
            if (a.db.insert(TABLE, cv) < 0) ok = false;
        }
        return ok;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Cursor rawQuery(Object db, String sql, String[] args) {
        if (db instanceof DbConnection) return ((DbConnection) db).rawQuery(sql, args);
        if (db instanceof ProjectSqlAdapter) return ((ProjectSqlAdapter) db).rawQuery(sql, args);
        return null;
    }

    /** Fills req.valueSetList; NotFound when nothing is stored, Failed on a database error. */
    public static Status query(Request req) {
        req.valueSetList.clear();
        if (req.db == null) return Status.Failed;
        StringBuilder where = new StringBuilder("ISDELETED = 0 AND TGTENTITYTYPE = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(String.valueOf(req.geometryType.ordinal()));
        if (!req.buildAttributeNamesForAllElements) {
            where.append(" AND TGTENTITYID = ?");
            args.add(String.valueOf(req.lngEntityID));
        }
        if (req.featureSetRepoName != null && !req.featureSetRepoName.isEmpty()) {
            where.append(" AND FEATURESETREPONAME = ?");
            args.add(req.featureSetRepoName);
        }
        if (req.featureSetName != null && !req.featureSetName.isEmpty()) {
            where.append(" AND FEATURESETNAME = ?");
            args.add(req.featureSetName);
        }
        Cursor c;
        try {
            c = rawQuery(req.db, "SELECT FEATURESETREPONAME, FEATURESETNAME, FIELDNAME, FIELDVALUE FROM " + TABLE + " WHERE " + where
                    + " ORDER BY FEATURESETREPONAME, FEATURESETNAME, TGTENTITYID, FIELDINDEX", args.toArray(new String[0]));
        } catch (RuntimeException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("no such table")) {
                return Status.NotFound; // no attribute has been stored yet: the table is missing
            }
            return Status.Failed;
        }
        if (c == null) return Status.Failed;
        Map<String, FeatureValueSet> sets = new LinkedHashMap<>();
        Map<String, java.util.Set<String>> seen = new LinkedHashMap<>();
        try {
            while (c.moveToNext()) {
                String repo = c.getString(0), set = c.getString(1), field = c.getString(2), value = c.getString(3);
                String key = repo + "\u0000" + set;
                FeatureValueSet vs = sets.get(key);
                if (vs == null) {
                    vs = new FeatureValueSet(repo, set);
                    sets.put(key, vs);
                    seen.put(key, new java.util.HashSet<>());
                }
                if (req.buildAttributeNamesForAllElements) {
                    if (seen.get(key).add(field)) vs.add(new FeatureValue(field, ""));
                } else {
                    vs.add(new FeatureValue(field, value));
                }
            }
        } finally {
            c.close();
        }
        req.valueSetList.addAll(sets.values());
        return req.valueSetList.isEmpty() ? Status.NotFound : Status.Ok;
    }
}
