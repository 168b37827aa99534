package com.bratania.project.data.sql;

import com.bratania.cubebasedefs.GpsCoordinates;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.SqlDatabase;
import com.bratania.project.data.DbFileManager;
import com.bratania.stxgnsscore.util.GeodeticUtil;

/**
 * Moves a GPS base station: the points measured from it follow by the base's shift (see
 * PointTable.updateAltitudesFromBase).
 */
public final class SqlBaselineHelper {

	/** The base (its id) and its antenna phase centre position before and after the change. */
	public static final class CoordChangeRequest {
		public String refStnID = "";
		public final GpsCoordinates orgLLHAtAPC = new GpsCoordinates();
		public final GpsCoordinates newLLHAtAPC = new GpsCoordinates();
	}

	private SqlBaselineHelper() {
	}

	/** False when no project is open or a point could not be updated. */
	public static boolean updateBaseline(CoordChangeRequest request) {
		SqlDatabase db = DbFileManager.getInstance().getDatabase();
		if (db == null)
			return false;
		Point3D from = new Point3D();
		Point3D to = new Point3D();
		GeodeticUtil.toEcef(from, request.orgLLHAtAPC);
		GeodeticUtil.toEcef(to, request.newLLHAtAPC);
		RefStationTable.RefStationInfo info = new RefStationTable.RefStationInfo(request.refStnID,
				to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
		return PointTable.updateAltitudesFromBase(db, info);
	}
}
