package com.bratania.base;

import com.bratania.cubebasedefs.DbConnection;
import com.bratania.cubebasedefs.mapview.MapScreenConvert;
import com.bratania.layer.DrawControl;
import com.bratania.layer.LayerScope;
import com.bratania.stxbasenative.swig.Scr2MapRefreshReason;

import java.util.HashMap;

/**
 * The data a map screen draws and edits, for one screen-map converter id ("pln.srvsmc" for the
 * survey plan): the project database, its points, the CAD data and drawing, the layer controls and
 * the point symbols. Pieces that the project loader has not set come from the app's current
 * project. One source per id is shared (get); a screen can also make its own.
 */
public class ActiveProjectDataSource implements ProjectDataSource {
    private static final HashMap<String, ActiveProjectDataSource> sSources = new HashMap<String, ActiveProjectDataSource>();

    private final String mSmcId;
    private String mRefId = null;
    private MapScreenConvert mMapConverter = null;
    private DbConnection mDatabase = null;
    private com.bratania.project.data.ProjectDataSourceDB mProjectDB = null;
    private com.bratania.cubeminicad.MiniCadDrawing mActiveDrawing = null;
    private com.bratania.cubeminicad.EntityCreation.Pending mPendingEntity = null;
    private final DrawControl[] mDrawControls = {null, null};
    private com.bratania.cubeminicad.CADProjectData mCadData = null;
    private com.bratania.project.data.PointDataManager mPointManager = null;

    public ActiveProjectDataSource(String smcId) {
        mSmcId = smcId != null ? smcId : "pln.srvsmc";
    }

    /**
     * The shared source of the id, made on first use.
     */
    public static ActiveProjectDataSource get(String smcId) {
        String key = smcId != null ? smcId : "pln.srvsmc";
        synchronized (sSources) {
            ActiveProjectDataSource src = sSources.get(key);
            if (src == null) {
                src = new ActiveProjectDataSource(key);
                sSources.put(key, src);
            }
            return src;
        }
    }

    public String getSourceId() {
        return mSmcId;
    }

    /**
     * Keeps the source in the ParamStore under key (the name another screen is given) and makes it
     * the shared source of its id; false when it has no database to work on.
     */
    public boolean install(String key) {
        if (!isValid())
            return false;
        synchronized (this) {
            mRefId = key;
        }
        params.ParamStore.getInstance().put(this, key);
        synchronized (sSources) {
            sSources.put(mSmcId, this);
        }
        return true;
    }

    /**
     * A source is usable once it has a database.
     */
    public boolean isValid() {
        return getDatabase() != null;
    }

    /**
     * The name under which the source is kept in the ParamStore, so another screen can use the
     * same one; it is stored there on first call.
     */
    public synchronized String getRefId() {
        if (mRefId == null)
            mRefId = params.ParamStore.getInstance().serialize(this);
        return mRefId;
    }

    public synchronized MapScreenConvert getMapConverter() {
        if (mMapConverter == null)
            mMapConverter = MapScreenConvert.get(mSmcId);
        return mMapConverter;
    }

    // ---- database -----------------------------------------------------------------------------

    public synchronized void setDatabase(DbConnection db) {
        mDatabase = db;
    }

    /**
     * The project database: the one set, else the current project's.
     */
    public synchronized DbConnection getDatabase() {
        if (mDatabase != null)
            return mDatabase;
        return com.bratania.project.data.DataManager.getInstance().getConnection();
    }

    public DbConnection getDbConnection() {
        return getDatabase();
    }

    /** The database of this source (see getDatabase()). */
    @Override
    public com.bratania.cubebasedefs.SqlLayer getSqlLayer() {
        return getDatabase();
    }

    /**
     * The points the point manager of this source loaded (the source of its project data), or
     * null when it has loaded none.
     */
    @Override
    public com.bratania.project.data.ProjectPointList getPointList() {
        com.bratania.project.data.PointDataManager pm = getPointManager();
        com.bratania.project.data.ProjectData data = pm != null ? pm.getProjectData() : null;
        return data != null ? data.getSource() : null;
    }

    public synchronized void setProjectDB(com.bratania.project.data.ProjectDataSourceDB db) {
        mProjectDB = db;
    }

    /**
     * Makes the project source's database the one this source works on.
     */
    public synchronized void setProjectSource(com.bratania.project.data.ProjectDataSourceDB db) {
        mProjectDB = db;
        if (db != null)
            mDatabase = db.getDatabase();
    }

    public synchronized void setPointManager(com.bratania.project.data.PointDataManager manager) {
        mPointManager = manager;
    }

    public synchronized com.bratania.project.data.PointDataManager getPointManager() {
        return mPointManager != null ? mPointManager : com.bratania.project.data.PointDataManager.getInstance();
    }

    /**
     * The project source this one works on: the one set, else the open project's (as for its CAD
     * data).
     */
    public synchronized com.bratania.project.data.ProjectDataSourceDB getProjectDB() {
        if (mProjectDB != null)
            return mProjectDB;
        return com.bratania.project.data.DataManager.getInstance();
    }

    public com.bratania.project.data.PointDataManager getPointData() {
        return getPointManager();
    }

    // ---- CAD ----------------------------------------------------------------------------------

    public synchronized void setCadData(com.bratania.cubeminicad.CADProjectData data) {
        mCadData = data;
    }

    /**
     * The CAD data set, else the current project's.
     */
    public synchronized com.bratania.cubeminicad.CADProjectData getCadProjectData() {
        if (mCadData != null)
            return mCadData;
        return com.bratania.project.data.DataManager.getInstance().getCadProjectData();
    }

    public com.bratania.cubeminicad.CADProjectData getCAD() {
        return getCadProjectData();
    }

    public com.bratania.cubeminicad.CADProjectData getCADData() {
        return getCadProjectData();
    }

    public com.bratania.cubeminicad.CADProjectData getCadData() {
        return getCadProjectData();
    }

    /**
     * The project's CAD document: the same object as getCadData().
     */
    public synchronized void setMiniCAD(com.bratania.cubeminicad.CADProjectData doc) {
        mCadData = doc;
    }

    public synchronized com.bratania.cubeminicad.CADProjectData getMiniCAD() {
        return getCadProjectData();
    }

    public synchronized void setActiveDrawing(com.bratania.cubeminicad.MiniCadDrawing drawing) {
        mActiveDrawing = drawing;
    }

    /**
     * The drawing the CAD screen edits: the one set, else the project's CAD document.
     */
    public synchronized com.bratania.cubeminicad.MiniCadDrawing getActiveDrawing() {
        return mActiveDrawing != null ? mActiveDrawing : getCadProjectData();
    }

    /**
     * Starts drawing a new CAD entity of the type in the mode on the project database.
     */
    public synchronized void startEntity(int entityType, int mode) {
        com.bratania.project.data.ProjectDataSourceDB db = getProjectDB();
        if (db != null)
            db.startEntity(entityType, mode);
    }

    public synchronized void setPendingEntityCreation(com.bratania.cubeminicad.EntityCreation.Pending pending) {
        mPendingEntity = pending;
    }

    public synchronized com.bratania.cubeminicad.EntityCreation.Pending getPendingEntityCreation() {
        return mPendingEntity;
    }

    // ---- layers and symbols -------------------------------------------------------------------

    public synchronized DrawControl getDrawControl(LayerScope scope) {
        int idx = scope == LayerScope.Global ? 0 : 1;
        if (mDrawControls[idx] == null)
            mDrawControls[idx] = DrawControl.forScope(scope);
        return mDrawControls[idx];
    }

    /**
     * Lets the layer controls reload what they draw.
     */
    public void refreshDrawings(Scr2MapRefreshReason reason) {
        for (LayerScope scope : new LayerScope[]{LayerScope.Global, LayerScope.ForCurrProject}) {
            DrawControl dc = getDrawControl(scope);
            if (dc != null)
                dc.refresh(reason);
        }
    }

    public com.bratania.PointSymbols.PointSymbolTable getPointSymbolTable() {
        return com.bratania.PointSymbols.PointSymbolTable.getInstance();
    }
}
