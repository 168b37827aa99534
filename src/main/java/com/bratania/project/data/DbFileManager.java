package com.bratania.project.data;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubeminicad.CadDocument;
import com.bratania.cubeminicad.CadStatus;
import com.bratania.cubeminicad.EntityEvent;
import com.bratania.device.geoparse.AntennaType;

import geodesy.GeoidProvider;

public final class DbFileManager extends OperationListener {
	
	private static DbFileManager mDbFileManage;
	
	/**
	 * Creates the shared instance on first use. Being synchronized, two threads calling first at
	 * the same time still get the same object.
	 */
	public static synchronized DbFileManager getInstance() {
		if(mDbFileManage == null) {
			mDbFileManage = new DbFileManager();
		}
		return mDbFileManage;
	}
	
	public DbFileManager() { 
		super(true);
	}

    /** Closes the open project, whose main database this holds. */
    @Override
    public void closeDatabase() {
        com.bratania.project.ProjectManager.getInstance().closeProject();
    }

    /** Opens the project whose main database is the file path (the project is its folder). */
    @Override
    public SqlDatabase.LoadStatus loadDatabase(String path, Object progress, int from, int to) {
        if (path == null || path.isEmpty()) return SqlDatabase.LoadStatus.FileNotFound;
        java.io.File folder = new java.io.File(path).getParentFile();
        return com.bratania.project.ProjectManager.getInstance().openProject(com.bratania.base.AppContext.getContext(),
                folder == null ? path : folder.getAbsolutePath(), progress, from, to);
    }

    public GeoidProvider getSysDb(){
        return DbRelatedData.mRefSysDB;
    }

    /** Same as getSysDb: the reference system database (ellipsoids, geoids). */
    public GeoidProvider getCoordSystem(){
        return getSysDb();
    }

    /**
     * Stores a new antenna height of a point in its GNSS record (GPSCoordinate row named by the
     * point's GPSID): how it was measured, the measured height and the height at the phase centre.
     * heightDelta is not used here: the caller lowers the point's own height by it through PointList.shiftHeight.
     */
    public boolean updateAntennaHeight(int measureMode, double measuredHeight, double antennaHeightAtApc,
                                       double heightDelta, long pointId) {
        SqlDatabase db = getDatabase();
        if (db == null) return false;
        return db.execSQL("UPDATE GPSCoordinate SET Antenna_MeasureMode = ?, Antenna_MeasureHeight = ?,"
                        + " Antenna_AntennaHeight = ?, AntennaHeight = ? WHERE ID = (SELECT GPSID FROM Point WHERE ID = ?)",
                new Object[]{measureMode, measuredHeight, antennaHeightAtApc, antennaHeightAtApc, pointId});
    }

    /**
     * As updateAntennaHeight for a tilt-corrected point; its new coordinates (newBlh, newLocal) are
     * stored through PointList.updateCoordinates.
     */
    public boolean updateTiltPoint(GpsCoordinates newBlh, Point3D newLocal, AntennaType measureMode,
                                   double measuredHeight, double antennaHeightAtApc, double heightDelta, long pointId) {
        return updateAntennaHeight(measureMode.asInt(), measuredHeight, antennaHeightAtApc, heightDelta, pointId);
    }

    /** Tells the open CAD document that a point (the source) changed. */
    public void notifyCadChange(CadStatus status, Object point) {
        CadDocument doc = getCadDocument();
        if (doc == null) return;
        doc.setModified();
        doc.notifyEntityEvent(EntityEvent.EntityModified, point);
        doc.notifyChange(status);
    }

    /** True while a project is open (its database is held). */
    public boolean isProjectOpen() {
        return isOpen();
    }

    /** The open project's database, where imported points and their records go; null when none. */
    public SqlDatabase getUserDb() {
        return getDatabase();
    }
}
