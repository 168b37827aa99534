package com.bratania.project.data;

import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CADProjectData;
import com.bratania.cubeminicad.CadChangeType;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.sql.PointTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to the open project's data: its database connection, its CAD data, the record store
 * that imports raw records, and the notices about changed or removed points.
 */
public class DataManager extends ProjectDataSourceDB implements ProjectDataSource {

    /** Told about points that were changed or removed through the point list. */
    public interface ChangeListener {
        void onPointChanged(CadChangeType type, LayerPoint point);

        void onPointRemoved(long pointId, long layerId);
    }

    private static DataManager sInstance;

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final RecordStore recordStore = new RecordStore();
    private int solutionType = -1;
    private int baseFrequency;

    protected DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (sInstance == null) sInstance = new DataManager();
        return sInstance;
    }

    public static DataManager instance() {
        return getInstance();
    }

    /** The open project's database, or null when no project is open. */
    @Override
    public SqlDatabase getDatabase() {
        return ProjectManager.getInstance().getDatabase();
    }

    public SqlDatabase getConnection() { return getDatabase(); }

    public SqlDatabase getDbConnection() { return getConnection(); }

    public SqlDatabase getProjectDb() { return getConnection(); }

    /** The open project's database stays open; only ProjectManager closes it. */
    @Override
    public void close() {
    }

    public CADProjectData getCadProject() { return getCad(); }

    public RecordStore getRecordStore() { return recordStore; }

    @Override
    public long addRecord(com.bratania.survey.record.RecordPoint record) {
        long id = addPoint(record);
        if (id >= 0) ProjectData.getInstance().reload();
        return id;
    }

    /** The points of the open project (not deleted), oldest first. */
    public java.util.List<LayerPoint> getPoints() {
        return queryPoints(null, null);
    }

    /** The names of the open project's points. */
    public java.util.Set<String> getPointNames() {
        java.util.Set<String> names = new java.util.HashSet<>();
        for (LayerPoint p : getPoints()) names.add(p.getName());
        return names;
    }

    /** The running edit (entity being drawn) of the project's CAD data, or null. */
    private com.bratania.cubeminicad.EntityEditor.ActiveEdit activeEdit() {
        CADProjectData cad = getCad();
        return cad != null ? cad.getActiveEdit() : null;
    }

    /** The entity being drawn in the project's CAD data and whether it is paused; null when none. */
    public com.bratania.cubeminicad.CadEditor.ActionState getActionState() {
        com.bratania.cubeminicad.EntityEditor.ActiveEdit edit = activeEdit();
        return edit != null ? new com.bratania.cubeminicad.CadEditor.ActionState(edit.getEntity(), edit.isPaused()) : null;
    }

    /** The same state as getActionState. */
    @Override
    public com.bratania.cubeminicad.CadSnapshotHolder.Snapshot getActiveSnapshot() {
        com.bratania.cubeminicad.EntityEditor.ActiveEdit edit = activeEdit();
        return edit != null ? new com.bratania.cubeminicad.CadSnapshotHolder.Snapshot(edit.getEntity(), edit.isPaused()) : null;
    }

    /** The entity added last to the project's CAD data, or null. */
    public com.bratania.cubeminicad.CadEntity getLastEntity() {
        CADProjectData cad = getCad();
        if (cad == null) return null;
        com.bratania.cubeminicad.EntityList list = cad.getEntities();
        int n = list.getCount();
        return n > 0 ? list.get(n - 1) : null;
    }

    /** Continues drawing the paused entity. */
    public void resume() {
        com.bratania.cubeminicad.EntityEditor.ActiveEdit edit = activeEdit();
        if (edit != null) edit.setPaused(false);
    }

    /** Solution type and base frequency that the next recorded point is stored with. */
    public void setPointSolution(int solutionType, int baseFrequency) {
        this.solutionType = solutionType;
        this.baseFrequency = baseFrequency;
    }

    public int getSolutionType() { return solutionType; }

    public int getBaseFrequency() { return baseFrequency; }

    public void addListener(ChangeListener l) { if (!listeners.contains(l)) listeners.add(l); }

    public void removeListener(ChangeListener l) { listeners.remove(l); }

    public void notifyChange(CadChangeType type, LayerPoint point) {
        for (ChangeListener l : listeners) l.onPointChanged(type, point);
    }

    /** Deletes the point (marks it deleted) and tells the listeners. */
    public boolean removePoint(long pointId, long layerId) {
        boolean ok = deletePoint(pointId, null);
        if (ok) notifyPointRemoved(pointId, layerId);
        return ok;
    }

    public void notifyPointRemoved(long pointId, long layerId) {
        for (ChangeListener l : listeners) l.onPointRemoved(pointId, layerId);
    }

    /**
     * Adds the points of text records to the open project. A record is
     * "name,north,east,height[,code];"; anything after the ';' is ignored.
     */
    public static final class RecordStore {

        /** Inserts the record's point; throws IllegalArgumentException for a bad record. */
        public long addRecord(String record) {
            if (record == null) throw new IllegalArgumentException("no record");
            int end = record.indexOf(';');
            String body = (end >= 0 ? record.substring(0, end) : record).trim();
            String[] f = body.split(",");
            if (f.length < 4 || f[0].trim().isEmpty()) throw new IllegalArgumentException("bad record: " + record);
            SqlDatabase db = ProjectManager.getInstance().getDatabase();
            if (db == null) throw new IllegalStateException("no open project");
            SurveyPoint pt = new SurveyPoint();
            pt.setName(f[0].trim());
            pt.setNorth(Double.parseDouble(f[1].trim()));
            pt.setEast(Double.parseDouble(f[2].trim()));
            pt.setHeight(Double.parseDouble(f[3].trim()));
            if (f.length > 4) pt.setCodeID(f[4].trim());
            pt.setPointType(PointType.POINT_TYPE_INPUT);
            pt.syncInitialValues();
            return PointTable.insertPoint(db, pt, false);
        }
    }
}
