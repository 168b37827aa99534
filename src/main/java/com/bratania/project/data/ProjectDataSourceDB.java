package com.bratania.project.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.project.data.sql.Point2;
import com.bratania.project.data.sql.PointTable;
import com.bratania.survey.record.PointFilterSettings;

import java.util.ArrayList;
import java.util.Locale;

import query.PointQuery;

/**
 * A project data source on one database file: its points (Point table) and its CAD data.
 * {@link DataManager} is the one of the open project; others are opened on other files, for
 * example the database of a georeferenced image.
 */
public class ProjectDataSourceDB {

    private SqlDatabase database;
    private CADProjectData cad;
    private PointDataManager pointManager;

    public ProjectDataSourceDB() {
    }

    /** notify: whether changes of its points are announced (kept for the callers; not used). */
    public ProjectDataSourceDB(boolean notify) {
    }

    /** The data source of the open project. */
    public static DataManager getCurrent() {
        return DataManager.getInstance();
    }

    /**
     * Opens (creating when missing) the database file and makes sure it has a Point table; its
     * CAD data (layers, entities, images) is read from it. The progress arguments belong to the
     * caller's progress dialog.
     */
    public com.bratania.cubebasedefs.DbConnection.OpenResult open(String path, Object progress, int from, int to) {
        close();
        SqlDatabase db = SqlDatabase.open(null, path);
        if (db == null) return com.bratania.cubebasedefs.DbConnection.OpenResult.Failed;
        PointTable.createOrUpgradeTable(db);
        database = db;
        cad = new CADProjectData(db);
        cad.load();
        return com.bratania.cubebasedefs.DbConnection.OpenResult.Ok;
    }

    public void close() {
        if (database != null) database.close();
        database = null;
    }

    public SqlDatabase getDatabase() { return database; }

    private int entityType = -1, entityMode;

    /** A CAD entity of the type is being drawn now (mode: how its vertices are taken). */
    public void startEntity(int type, int mode) {
        entityType = type;
        entityMode = mode;
        setCurrentEntity(null);
    }

    /** The entity being drawn got its CAD object: it is the CAD document's current entity. */
    public void setCurrentEntity(com.bratania.cubeminicad.CadEntity entity) {
        if (cad != null) cad.setCurrentEntity(entity);
    }

    /** The entity being drawn (the CAD document's current entity), or null. */
    public com.bratania.cubeminicad.EntityHolder.EntityRef getCurrentEntityRef() {
        return cad != null ? cad.getCurrentEntityRef() : null;
    }

    public int getEntityType() { return entityType; }

    public int getEntitySubType() { return entityMode; }

    /** No entity is being drawn any more. */
    public void endCurrentEntity() {
        entityType = -1;
        if (cad != null) cad.closeCurrentEntity();
    }

    /**
     * Stores a recorded point; its id, or -1. While an entity (not a point, not a TIN) is being
     * drawn, the point is also its next vertex: the first point creates the entity, and a full or
     * closed entity is followed by a new one.
     */
    public long addPoint(com.bratania.survey.record.RecordPoint p) {
        long id = com.bratania.project.data.sql.ProjectSqlQuery.insertPoint(getDatabase(), p);
        if (cad != null && entityType > 1 && entityType != 7) {
            com.bratania.cubeminicad.EntityHolder.EntityRef ref = cad.getCurrentEntityRef();
            com.bratania.cubeminicad.CadEntity entity = ref != null ? ref.getEntity() : null;
            if (entity == null || !entity.isAlive()
                    || (entity.getVertexLimit() > 0 && entity.getVertexCount() >= entity.getVertexLimit())) {
                entity = cad.createEntity(entityType, entityMode, "");
                setCurrentEntity(entity);
            }
            if (entity != null)
                entity.appendVertex(new com.bratania.cubebasedefs.Point3D(p.m_xyh.getDy_east(), p.m_xyh.getDx_north(), p.m_xyh.getDh_height()));
        }
        return id;
    }

    public CADProjectData getCad() { return cad; }
    public CADProjectData getCadData() { return getCad(); }
    public CADProjectData getCadProjectData() { return getCad(); }
    public CADProjectData getCADProjectData() { return getCad(); }

    /** The entity being drawn in the CAD data and whether it is paused; null when none. */
    public com.bratania.cubeminicad.CadEditor.ActionState getOpenEntity() {
        CADProjectData c = getCad();
        com.bratania.cubeminicad.EntityEditor.ActiveEdit edit = c != null ? c.getActiveEdit() : null;
        return edit != null ? new com.bratania.cubeminicad.CadEditor.ActionState(edit.getEntity(), edit.isPaused()) : null;
    }

    /** State of the entity collection: -1 when no entity is open, 1 when it is paused, 0 while it is being drawn. */
    public int getEntityStatus() {
        com.bratania.cubeminicad.CadEditor.ActionState state = getOpenEntity();
        if (state == null)
            return -1;
        return state.isPaused ? 1 : 0;
    }

    /** Continues drawing the paused open entity; false when there is none or it is not paused. The flag is the caller's (the survey tools pass false) and changes nothing here. */
    public synchronized boolean resumeEntity(boolean flag) {
        CADProjectData c = getCad();
        com.bratania.cubeminicad.EntityEditor.ActiveEdit edit = c != null ? c.getActiveEdit() : null;
        if (edit == null || !edit.isPaused())
            return false;
        edit.setPaused(false);
        return true;
    }
    /** The CAD data of another project (or none): no entity of it is being drawn. */
    public void setCad(CADProjectData cad) { this.cad = cad; entityType = -1; }

    public synchronized PointDataManager getPointManager() {
        if (pointManager == null) pointManager = new PointDataManager(this);
        return pointManager;
    }

    public PointDataManager getPointData() { return getPointManager(); }

    /**
     * The points not marked deleted, in the order they were stored (oldest first), restricted
     * by the query and, with a scope, to the point types that scope's filter settings show.
     */
    public ArrayList<LayerPoint> queryPoints(PointFilterSettings.FilterScope scope, PointQuery query) {
        ArrayList<LayerPoint> list = new ArrayList<>();
        SqlDatabase db = getDatabase();
        if (db == null) return list;
        StringBuilder where = new StringBuilder("DeleteSign = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add("0");
        if (query != null && query.layerId >= 0) {
            where.append(" AND LayerID = ?");
            args.add(String.valueOf(query.layerId));
        }
        if (query != null && query.namePrefix != null && !query.namePrefix.isEmpty()) {
            where.append(" AND UPPER(NAME) LIKE ?");
            args.add(query.namePrefix.toUpperCase(Locale.ROOT) + "%");
        }
        String limit = query != null && query.limit > 0 ? " LIMIT " + query.limit : "";
        Cursor c = db.rawQuery("SELECT * FROM " + PointTable.TableName_Point + " WHERE " + where + " ORDER BY ID" + limit,
                args.toArray(new String[0]));
        if (c == null) return list;
        try {
            Point2 col = new Point2(c);
            PointFilterSettings types = scope == null ? null : PointFilterSettings.get(scope);
            while (c.moveToNext()) {
                LayerPoint p = LayerPoint.fromCursor(c, col);
                if (types == null || types.accepts(p.getPointType())) list.add(p);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The point of an id, or null. */
    public LayerPoint getPoint(long pointId) {
        SqlDatabase db = getDatabase();
        if (db == null) return null;
        Cursor c = db.rawQuery("SELECT * FROM " + PointTable.TableName_Point + " WHERE ID = ? AND DeleteSign = ?",
                new String[]{String.valueOf(pointId), "0"});
        if (c == null) return null;
        try {
            return c.moveToFirst() ? LayerPoint.fromCursor(c, new Point2(c)) : null;
        } finally {
            c.close();
        }
    }

    /** Writes name, codes, layer and coordinates of the point; false when nothing was written. */
    public boolean updatePoint(LayerPoint p) {
        return com.bratania.project.data.sql.ProjectSqlQuery.updatePoint(getDatabase(), p);
    }

    /** Marks the point deleted (DeleteSign = 1); a null name matches any name. */
    public boolean deletePoint(long pointId, String name) {
        SqlDatabase db = getDatabase();
        if (db == null) return false;
        ContentValues v = new ContentValues();
        v.put("DeleteSign", 1);
        if (name == null) {
            return db.updateRow(PointTable.TableName_Point, v, "ID = ?", new String[]{String.valueOf(pointId)}) > 0;
        }
        return db.updateRow(PointTable.TableName_Point, v, "ID = ? AND NAME = ?", new String[]{String.valueOf(pointId), name}) > 0;
    }
}
