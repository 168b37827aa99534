package com.bratania.project.data;

import android.database.Cursor;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.MiniCadDatabase;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.cubebasedefs.types.CoordinateType;
import com.bratania.project.data.sql.PointTable;

import java.util.HashSet;

/**
 * Finds and adds points in the open project's Point table (see DbFileManager.getDatabase()).
 */
public final class ProjectPointManager {

	/** Grid coordinates closer than this (m) are the same point. */
	private static final double GRID_TOLERANCE = 0.001;
	/** Latitudes / longitudes closer than this are the same point. */
	private static final double LATLON_TOLERANCE = 1e-9;

	private static ProjectPointManager mInstance;

	public static synchronized ProjectPointManager getInstance() {
		if (mInstance == null) {
			mInstance = new ProjectPointManager();
		}
		return mInstance;
	}

	private ProjectPointManager() {
	}

	/** The first active point at these grid coordinates (east = x, north = y, height = z); null when none. */
	public FoundPoint findByGridCoords(Point3D grid) {
		if (grid == null) {
			return null;
		}
		return findOne("East", grid.getX(), "North", grid.getY(), "Height", grid.getZ(), GRID_TOLERANCE, GRID_TOLERANCE);
	}

	/** The first active point at these GPS coordinates; null when none. */
	public FoundPoint findByGpsCoords(GpsCoordinates llh) {
		if (llh == null) {
			return null;
		}
		return findOne("Latitude", llh.lat, "Longitude", llh.lon, "Altitude", llh.height, LATLON_TOLERANCE, GRID_TOLERANCE);
	}

	/** Adds an input point with these grid coordinates; its id, or -1. */
	public long addGridPoint(String name, Point3D grid, String code) {
		SurveyPoint pt = new SurveyPoint();
		pt.setPointType(PointType.POINT_TYPE_INPUT);
		pt.setCoordinateType(CoordinateType.Local);
		pt.setName(name);
		pt.setCodeID(code);
		pt.setEast(grid.getX());
		pt.setNorth(grid.getY());
		pt.setHeight(grid.getZ());
		return PointTable.insertPoint(DbFileManager.getInstance().getDatabase(), pt, true);
	}

	/**
	 * Inserts pt into db; the new id is stored in pt and its name added to existingNames (lower
	 * case, as PointTable.loadPointNameSet keeps them). With bSkipExistingName a point whose name
	 * is already in existingNames is not added (-1).
	 */
	public long addPoint(HashSet<String> existingNames, MiniCadDatabase db, SurveyPoint pt,
			boolean bSkipExistingName, boolean bAutoInitGridCoords) {
		if (!(db instanceof SqlDatabase) || pt == null) {
			return -1;
		}
		String key = pt.getName().toLowerCase();
		if (bSkipExistingName && existingNames != null && existingNames.contains(key)) {
			return -1;
		}
		long id = PointTable.insertPoint((SqlDatabase) db, pt, bAutoInitGridCoords);
		if (id >= 0 && existingNames != null) {
			existingNames.add(pt.getName().toLowerCase());
		}
		return id;
	}

	private FoundPoint findOne(String c1, double v1, String c2, double v2, String c3, double v3, double tol12, double tol3) {
		SqlDatabase db = DbFileManager.getInstance().getDatabase();
		if (db == null || !db.isOpen() || Double.isNaN(v1) || Double.isNaN(v2)) {
			return null;
		}
		// rawQuery binds text: CAST makes the comparisons numeric.
		String sql = "SELECT ID, NAME FROM Point WHERE DeleteSign=0 AND ABS(" + c1 + " - CAST(? AS REAL)) < CAST(? AS REAL)"
				+ " AND ABS(" + c2 + " - CAST(? AS REAL)) < CAST(? AS REAL)";
		String[] args;
		if (Double.isNaN(v3)) {
			args = new String[] { String.valueOf(v1), String.valueOf(tol12), String.valueOf(v2), String.valueOf(tol12) };
		} else {
			sql += " AND ABS(" + c3 + " - CAST(? AS REAL)) < CAST(? AS REAL)";
			args = new String[] { String.valueOf(v1), String.valueOf(tol12), String.valueOf(v2), String.valueOf(tol12),
					String.valueOf(v3), String.valueOf(tol3) };
		}
		Cursor c = null;
		try {
			c = db.rawQuery(sql + " ORDER BY ID LIMIT 1", args);
			if (c != null && c.moveToFirst()) {
				return new FoundPoint(c.getLong(0), c.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
